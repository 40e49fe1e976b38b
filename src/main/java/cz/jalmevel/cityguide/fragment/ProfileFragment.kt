/*
 * Renders the profile screen in one of three states, chosen from the Firebase current user. A
 * signed-out user gets a button that starts the FirebaseUI email sign-in. A signed-in user whose
 * email is not verified gets verify and resend buttons. A verified user gets editable name and
 * street fields. showData is the single place where rendering happens. It is reached from
 * loadData, from the sign-in result, from the auth state listener and after user reloads triggered
 * by buttons. Each render first re-subscribes to the view model's sectionsDashboard, and the
 * screen is built inside that observer, so nothing appears until that LiveData emits.
 */
package cz.jalmevel.cityguide.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseTooManyRequestsException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.UserProfileChangeRequest
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/** private request code for sign-in */
private var RC_SIGN_IN = 123

class ProfileFragment : BaseDynamicWidgetFragmentV2() {


    /**
     * Keeps the auth state listener from being added again each time onViewCreated runs for a
     * recreated view of the same fragment instance.
     */
    var called = false
    /**
     * The FirebaseAuth instance is fetched on first use and then reused for every check in this
     * class.
     */
    val auth by lazy { FirebaseAuth.getInstance() }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if(!called) {
            // Re-renders only when a verified user is present. Signing out or staying unverified
            // does not trigger a render from this listener.
            auth.addAuthStateListener { if(auth.currentUser != null && auth.currentUser?.isEmailVerified == true) showData() }
            called = true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Adds a tinted settings item to the toolbar. Tapping it navigates to settings when a
        // navigator is set.
        createMenuItem("Nastavení", Icon("assets://settings",
            appContext.getETColor(R.color.toolbarMenuItemTint)).getDrawable()) {
            navigator?.navigateToSettings()
        }
    }

    override val w: BaseWidgetProvider2 = object: BaseWidgetProvider2() {
        override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
            // activity!! throws if the adapter is created while the fragment is not attached.
            return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
        }

        override fun initAdditional() {
            recyclerView?.overScrollMode = View.OVER_SCROLL_NEVER

        }

        override fun loadData() {
            super.loadData()

            // The verification state is captured before reload, because reload refreshes the
            // current user's data. For example, false before and true after makes the comparison
            // differ and triggers a second render. With no current user, no reload runs and only
            // the immediate render happens.
            val isVerified = auth.currentUser?.isEmailVerified ?: false
            // refresh the screen once the reloaded user changes its verification state
            auth.currentUser?.reload()?.addOnCompleteListener(OnCompleteListener {
                if ((auth.currentUser?.isEmailVerified ?: false) != isVerified) showData()
            })

            // Renders right away from the cached user state instead of waiting for the reload to
            // finish.
            showData()
        }

    }

    /**
     * The title and bottom navigation are set only when the host is a MainActivity. Any other
     * activity gets only the base setup.
     */
    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)

        (activity as? MainActivity)?.supportActionBar?.let {
            it.title = "Profil"
        }

        (activity as? MainActivity)?.handleBottomNavigation(true)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results from the sign-in request code are handled here. Every other code goes only
        // to super.
        if (requestCode == RC_SIGN_IN) {
            val response = IdpResponse.fromResultIntent(data)

            // A null response means the flow was abandoned. Of the error cases, only NO_NETWORK
            // gets a toast, and a successful result gets none.
            if (resultCode != Activity.RESULT_OK) {
                if (response == null) {
                    context?.let {
                        Toast.makeText(it, "Přihlášení bylo přerušeno", Toast.LENGTH_SHORT).show()
                    }
                } else if (response.error?.errorCode == ErrorCodes.NO_NETWORK) {
                    context?.let {
                        Toast.makeText(it, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
                    }
                }
            }

            // Re-renders whatever the outcome, so a new sign-in moves the screen to the unverified
            // or verified layout.
            showData()
        }
    }


    override fun showData() {
        // Returns early for a fragment that is detached from its activity.
        if(isDetached) return

        // These are the activity's private preferences. If there is no activity, this is null and
        // every read below falls back to its default.
        val sharedPrefs = activity?.getPreferences(Context.MODE_PRIVATE)

        // The view model is scoped to this fragment, so repeated calls return the same instance.
        val viewModel = ViewModelProviders.of(this).get(CityguideViewModel::class.java)
        // Old observers are removed first, so calling showData repeatedly does not stack observers
        // that would each render the screen on every emission.
        viewModel.sectionsDashboard.removeObservers(this@ProfileFragment)
        // The emitted sections are not read. The emission only acts as the trigger for building
        // the layout from the current auth state.
        viewModel.sectionsDashboard.observe(this@ProfileFragment, Observer {

            // A user who is null or has isEmailVerified == false goes to the signed-out or
            // unverified layouts. Everyone else gets the verified layout.
            if (auth.currentUser == null || auth.currentUser?.isEmailVerified == false){
                //user not logged in or not verified


                if (auth.currentUser == null) {
                    //not registered
                    val model = MyDynamicWidgetListModel()
                    // Signed-out layout: an image, a title, an explanation text, a spacer and a
                    // sign-in button.
                    model.add(
                        ImageWidget().apply {
                            drawableRes = R.drawable.profile_add
                            scaleType = ImageView.ScaleType.FIT_CENTER
                            heightPx = getDp(100)
                            paddingTopPx = getDp(40)
                        }
                    )
                    model.add(
                        TextWidget().apply {
                            text = "Váš profil"
                            gravity = Gravity.CENTER
                            textSizePx = getDp(32f)
                        }

                    )
                    model.add(
                        TextWidget().apply {
                            gravity = Gravity.CENTER
                            textColorRes = R.color.subtitleText
                            text = "Po přihlášení pomocí je možné odesílat odpovědi na ankety přímo, bez zadávání e-mailové adresy. Dále je možné zadat do aplikace část obce a odebírat tak pouze místně příslušné notifikace. " +
                                    "Další funkce spojené s přihlášení připravujeme. "
                        }
                    )

                    model.add(
                        SpaceWidget().apply {
                            heightPx = getDp(60)
                        }
                    )
                    model.add(
                        RoundedButtonWidget().apply {
                            fillColor = context?.getETColor(R.color.colorPrimary)
                            textColorRes = R.color.white
                            heightPx = getDp(50)
                            widthPx = ViewGroup.LayoutParams.MATCH_PARENT
                            roundRadiusPx = getDp(30f)
                            paddingBottomPx = getDp(24)
                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {

                                    // Starts FirebaseUI with the email provider only. The result
                                    // comes back through onActivityResult under RC_SIGN_IN.
                                    startActivityForResult(
                                        AuthUI.getInstance()
                                            .createSignInIntentBuilder()
                                            .setAvailableProviders(
                                                listOf(AuthUI.IdpConfig.EmailBuilder().build())
                                            )
                                            .build(), RC_SIGN_IN
                                    )
                                }
                            })

                            text = "Přihlásit se"
                        }

                    )
                    w.adapter?.updateData(model)
                } else {
                    // This toast appears on every render of the unverified state, including
                    // renders caused by the verify button.
                    context?.let {
                        Toast.makeText(it, "Email není ověřen", Toast.LENGTH_SHORT).show()
                    }

                    //user is not verified
                    if (sharedPrefs?.getBoolean("cz.jalmevel.EMAIL_SENDED", false) == false) {
                        // currentUser was checked non-null earlier in this same callback. The flag
                        // is written right after the send is requested, without waiting for the
                        // task, so a failed send is not repeated automatically. The resend button
                        // covers that case.
                        auth.currentUser!!.sendEmailVerification()
                        sharedPrefs?.edit()?.apply {
                            putBoolean("cz.jalmevel.EMAIL_SENDED", true)
                            apply()
                        }


                    }

                    // Unverified layout: an image, a title, an instruction text, a spacer, a
                    // verify button and a resend button.
                    val model = MyDynamicWidgetListModel()
                    model.add(
                        ImageWidget().apply {
                            drawableRes = R.drawable.profile_add
                            scaleType = ImageView.ScaleType.FIT_CENTER
                            heightPx = getDp(100)
                            paddingTopPx = getDp(40)
                        }
                    )
                    model.add(
                        TextWidget().apply {
                            text = "Email není ověřen"
                            gravity = Gravity.CENTER
                            textSizePx = getDp(32f)
                        }

                    )
                    model.add(
                        TextWidget().apply {
                            gravity = Gravity.CENTER
                            textColorRes = R.color.subtitleText
                            text = "Prosím zkontrolujte emailovou schránku a aktivujte svůj účet."
                        }
                    )

                    model.add(
                        SpaceWidget().apply {
                            heightPx = getDp(60)
                        }
                    )
                    model.add(
                        RoundedButtonWidget().apply {
                            fillColor = context?.getETColor(R.color.colorPrimary)
                            textColorRes = R.color.white
                            heightPx = getDp(50)
                            widthPx = ViewGroup.LayoutParams.MATCH_PARENT
                            roundRadiusPx = getDp(30f)
                            paddingBottomPx = 0


                            setOnClickListener(object : View.OnClickListener {
                                override fun onClick(view: View?) {
                                    // Reloads the user from Firebase and then re-renders. If the
                                    // email has been verified meanwhile, the verified layout
                                    // replaces this one.
                                    auth.currentUser?.reload()
                                        ?.addOnCompleteListener(OnCompleteListener {
                                            showData()
                                        })
                                }
                            })
                            text = "Ověřit"
                        }

                    )

                    model.add(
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
                                override fun onClick(view: View?) {
                                    // The resend result picks one of three toasts: success,
                                    // FirebaseTooManyRequestsException, or any other failure.
                                    auth.currentUser?.sendEmailVerification()?.addOnCompleteListener {
                                        if(it.isSuccessful){
                                            context?.let {
                                                Toast.makeText(it, "Email odeslán", Toast.LENGTH_SHORT).show()
                                            }
                                        } else if(it.exception is FirebaseTooManyRequestsException){
                                            context?.let {
                                                Toast.makeText(it, "Email se nepodařilo odeslat. Přiliš mnoho požadavků, prosím vyzkoušejte pozdeji.", Toast.LENGTH_SHORT).show()
                                            }
                                        } else {
                                            context?.let {
                                                Toast.makeText(it, "Email se nepodařilo odeslat, prosím vyzkoušejte pozdeji.", Toast.LENGTH_SHORT).show()
                                            }
                                        }

                                    }
                                }
                            })
                            text = "Poslat aktivační email"
                        }

                    )
                    w.adapter?.updateData(model)

                }
            } else {
                //user logged in

                val model = MyDynamicWidgetListModel()
                // Verified layout: a profile image, an editable display name and an editable
                // street.
                model.add(
                    W.imageWidget().apply {
                        drawableRes = R.drawable.profil
                        scaleType = ImageView.ScaleType.FIT_CENTER

                        heightPx = getDp(100)
                        paddingTopPx = getDp(40)
                    }
                )

                model.add(
                    W.getEditTextWidget(
                        "Vaše jméno", auth.currentUser?.displayName ?: "", InputType.TYPE_CLASS_TEXT,
                        EditorInfo.IME_ACTION_DONE,
                        object : IEditTextDelegate {
                            override fun afterTextChanged(text: String, valid: Boolean) {
                                // Each call sends a display-name update request to Firebase, and
                                // its result is not observed.
                                auth.currentUser?.updateProfile(

                                    UserProfileChangeRequest.Builder().setDisplayName(text).build()
                                )
                            }
                        })
                )
                model.add(
                    W.getEditTextWidget(
                        "Ulice", sharedPrefs?.getString("cz.jalmevel.STREET", "") ?: "",
                        InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE,
                        object : IEditTextDelegate {
                            override fun afterTextChanged(text: String, valid: Boolean) {

                                // The street goes to the same activity preferences it is read
                                // from. apply() writes asynchronously, and a null preference
                                // object saves nothing.
                                with(sharedPrefs?.edit()) {
                                    this?.putString("cz.jalmevel.STREET", text)
                                    this?.apply()
                                }
                            }
                        })

                )

                // Replaces the list with the verified layout.
                w.adapter?.updateData(model)

            }
        })

    }


}
