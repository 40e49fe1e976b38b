/*
 * Renders a profile screen that switches on whether a Firebase user is signed in. A signed-in
 * user, verified or not, sees an avatar plus optional name and email fields, a save button and a
 * logout button. Which of these appear depends on the entries in c.profileShowTypes. A signed-out
 * user sees an intro and a sign-in button that launches FirebaseUI with providers from
 * FirebaseAuthUtils. As in the other profile screens, showData re-subscribes to the view model's
 * sectionsDashboard and builds the list inside that observer. Renders are triggered from loadData,
 * the sign-in result, the auth state listener and logout.
 */
package cz.jalmevel.cityguide.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.FirebaseAuthUtils
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.widget.CircleImageWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import timber.log.Timber

/**
 * Request code passed to startActivityForResult for sign-in and matched in onActivityResult. It is
 * private to this file.
 */
private var RC_SIGN_IN = 1234

class ProfileFragmentEmailNotVerified : BaseDynamicWidgetFragmentV2() {

    /**
     * The FirebaseAuth instance is fetched on first use and reused afterwards.
     */
    val auth: FirebaseAuth by lazy { FirebaseAuth.getInstance() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // called is declared below but is a property, so this check works. It keeps the listener
        // from being added once per view recreation.
        if (!called) {
            // Re-renders only when a verified user is present. The logout button calls showData
            // itself, because this listener ignores sign-out.
            auth.addAuthStateListener { _ ->
                if (auth.currentUser != null) {
                    val firebaseUser = auth.currentUser
                    if (firebaseUser?.isEmailVerified == true) {
                        showData()
                    }
                }
            }
            called = true
        }
    }

    var called = false

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        createMenuItem(
            "Nastavení",
            Icon("assets://settings", appContext.getETColor(R.color.toolbarMenuItemTint)).getDrawable()
        ) {
            navigator?.navigateToSettings()
        }
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.showToolbar(title = "Profil", showBack = true)
    }

    override val w: BaseWidgetProvider2 = object : BaseWidgetProvider2() {
        override fun loadData() {
            super.loadData()

            // This is a snapshot taken before reload. A second render happens only for a
            // successful reload that turns false into true. Failed reloads and any other
            // transition keep the first render.
            var wasEmailVerified = false
            if (auth.currentUser != null) {
                wasEmailVerified = auth.currentUser?.isEmailVerified == true
            }
            auth.currentUser?.reload()?.addOnCompleteListener {
                if (it.isSuccessful) {
                    if (!wasEmailVerified && auth.currentUser?.isEmailVerified == true) {
                        showData()
                    }
                }
            }

            // Renders immediately with the cached user state. The reload above may add a second
            // render.
            showData()
        }

        override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
            // activity!! throws if the adapter is created while the fragment is not attached.
            return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
        }

        override fun initAdditional() {
            recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER
        }


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data);
            // Success shows a toast. On failure, a null response means the user left the flow, and
            // only NO_NETWORK errors get a toast.
            if (resultCode == Activity.RESULT_OK) {
                // Successfully signed in
                context?.apply {
                    Toast.makeText(this, "Přihlášení proběhlo úspěšně", Toast.LENGTH_SHORT).show()
                }
            } else {

                // Sign in failed. If response is null the user canceled the
                // sign-in flow, otherwise report a missing network connection.
                if (response == null) {
                    context?.apply {
                        Toast.makeText(this, "Přihlášení bylo přerušeno", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    if (response.error?.errorCode == ErrorCodes.NO_NETWORK) {
                        context?.apply {
                            Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            // Re-renders after every sign-in result so the screen matches the new auth state.
            showData()
        }
    }


    override fun showData() {
        // The catch covers only the synchronous part, such as getting a view model for a fragment
        // that is not attached. Exceptions thrown later inside the observer callback are not
        // caught here.
        try {
            activity?.getPreferences(Context.MODE_PRIVATE)
            ViewModelProviders.of(this).get(CityguideViewModel::class.java).apply {
                sectionsDashboard.removeObservers(this@ProfileFragmentEmailNotVerified)
                sectionsDashboard.observe(this@ProfileFragmentEmailNotVerified, Observer { sections ->

                    if (auth.currentUser != null) {
                        auth.currentUser?.photoUrl

                        val models = MyDynamicWidgetListModel()

                        // A photo URL from the account wins. Without one, the local profile
                        // drawable is shown.
                        CircleImageWidget().apply {
                            if (auth.currentUser?.photoUrl != null) {
                                url = auth.currentUser?.photoUrl?.toString() ?: ""
                            } else {
                                drawableRes = R.drawable.profil
                            }
                            scaleType = ImageView.ScaleType.FIT_CENTER
                            heightPx = getDp(100)
                            paddingTopPx = getDp(40)
                            models.add(this)
                        }

                        val userName = auth.currentUser?.displayName ?: ""
                        // The name field is always created because the save button below reads its
                        // text, even though it is added to the list only when "name" is
                        // configured.
                        val nameEtw = W.getEditTextWidget("Vaše jméno", userName)


                        // firstOrNull(...) != null is a membership test. A null profileShowTypes
                        // makes the whole expression null, so the field is hidden.
                        if (c.profileShowTypes?.firstOrNull { it == "name" } != null) {
                            models.add(nameEtw)
                        }

                        if (c.profileShowTypes?.firstOrNull { it == "email" } != null) {
                            val userEmail = auth.currentUser?.email ?: ""
                            val emailEtw = W.getEditTextWidget("Email", userEmail)
                            // The email is shown read-only, since nothing here writes it back.
                            emailEtw.editable = false
                            models.add(emailEtw)
                        }


                        // The save button depends on the same "name" entry as the name field,
                        // because it reads nameEtw.textValue when clicked.
                        if (c.profileShowTypes?.firstOrNull { it == "name" } != null) {
                            RoundedButtonWidget().apply {
                                fillColor = context?.getETColor(R.color.white)
                                strokeColorRes = R.color.colorPrimary
                                strokeWidthPx = getDp(1)
                                textColorRes = R.color.colorPrimary
                                heightPx = getDp(50)
                                widthPx = ViewGroup.LayoutParams.MATCH_PARENT
                                roundRadiusPx = getDp(30f)
                                paddingBottomPx = getDp(24)
                                setOnClickListener(object : View.OnClickListener {
                                    override fun onClick(v: View) {
                                        val profileUpdates =
                                            UserProfileChangeRequest.Builder()
                                                .setDisplayName(nameEtw.textValue)
                                                .build()
                                        // The toasts use appContext, so they can still be shown if
                                        // the fragment has gone by the time the update task
                                        // completes.
                                        auth.currentUser?.updateProfile(profileUpdates)
                                            ?.addOnCompleteListener { task ->
                                                if (task.isSuccessful) {
                                                    Toast.makeText(appContext, "Úspěšně uloženo", Toast.LENGTH_SHORT).show()
                                                } else {
                                                    Toast.makeText(
                                                        appContext,
                                                        "Změny se nepodařilo uložit",
                                                        Toast.LENGTH_SHORT
                                                    ).show()
                                                }
                                            }
                                    }
                                })
                                text = "Uložit"
                                models.add(this)
                            }
                        }


                        // Logout appears whenever the list has any entry. For example,
                        // listOf("email") shows the email field and logout but no name field or
                        // save button. A null or empty list shows only the avatar.
                        if (c.profileShowTypes?.isNotEmpty() == true) {
                            val logoutButton = RoundedButtonWidget()
                            logoutButton.fillColor = context?.getETColor(R.color.colorPrimary)
                            logoutButton.textColorRes = R.color.white
                            logoutButton.heightPx = getDp(50)
                            logoutButton.widthPx = ViewGroup.LayoutParams.MATCH_PARENT
                            logoutButton.roundRadiusPx = getDp(30f)
                            logoutButton.paddingBottomPx = getDp(24)
                            logoutButton.setOnClickListener(View.OnClickListener {
                                // Signs out, clears the stored auth token, and re-renders directly
                                // into the signed-out layout.
                                FirebaseAuth.getInstance().signOut()
                                CityguidePrefs.firebaseAuthToken = ""
                                showData()
                            })
                            logoutButton.text = "Odhlásit se"
                            models.add(logoutButton)
                        }



                        w.adapter?.updateData(models)
                    } else {
                        // Signed-out layout: an image, a title, a subtitle from resources, a
                        // spacer and an outlined sign-in button.
                        MyDynamicWidgetListModel().let { models ->
                            ImageWidget().apply {
                                drawableRes = R.drawable.profile_add
                                scaleType = ImageView.ScaleType.FIT_CENTER
                                heightPx = getDp(100)
                                paddingTopPx = getDp(40)
                                models.add(this)
                            }

                            TextWidget().apply {
                                text = "Váš profil"
                                gravity = Gravity.CENTER
                                textSizePx = getDp(32f)
                                models.add(this)
                            }

                            TextWidget().apply {
                                gravity = Gravity.CENTER
                                textColorRes = R.color.subtitleText
                                this.text = getString(R.string.profile_subtitle_text)
                                models.add(this)
                            }

                            SpaceWidget().apply {
                                heightPx = getDp(60)
                                models.add(this)
                            }

                            RoundedButtonWidget().apply {
                                fillColor = context?.getETColor(R.color.white)
                                textColorRes = R.color.colorPrimary
                                strokeColorRes = R.color.colorPrimary
                                heightPx = getDp(50)
                                widthPx = ViewGroup.LayoutParams.MATCH_PARENT
                                strokeWidthPx = getDp(1)
                                roundRadiusPx = getDp(30f)
                                paddingBottomPx = getDp(24)
                                setOnClickListener(object : View.OnClickListener {
                                    // Launches FirebaseUI with the app logo, a light theme, the
                                    // shared provider list and Smart Lock disabled. The result
                                    // returns under RC_SIGN_IN.
                                    override fun onClick(v: View) {

                                        // Choose authentication providers
                                        startActivityForResult(
                                            AuthUI.getInstance()
                                                .createSignInIntentBuilder()
                                                .setLogo(R.drawable.splash_logo)
                                                .setTheme(R.style.firebaseUILightTheme)
                                                .setAvailableProviders(FirebaseAuthUtils.getAvailableProviders())
                                                .setIsSmartLockEnabled(false)
                                                .build(),
                                            RC_SIGN_IN)


                                    }
                                })
                                text = "Přihlásit se"
                                models.add(this)
                            }

                            // Replaces the list with the signed-out layout.
                            w.adapter?.updateData(models)
                        }
                    }
                })

            }

        } catch (e: IllegalStateException) {
            // The error is logged, and the screen keeps whatever it showed before.
            Timber.e(e)
        }
    }
}
