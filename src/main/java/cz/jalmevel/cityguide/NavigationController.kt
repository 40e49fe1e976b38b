/*
 * Switches the screens shown in one fragment container and opens dialogs over them, all through
 * the FragmentManager handed in by the constructor. Section URLs go through SchemeHandler: one
 * that fails to parse opens in a browser tab or the leave dialog, and one that parses becomes a
 * fragment or a special action. Most screen methods skip the replace when a fragment of the same
 * class is already on top, and push the change onto the back stack. Tab and tutorial screens clear
 * the stack first, so Back does not return past them. Dialogs are deduplicated by tag, and the
 * "Dashboard" tag set here is what isDashboardAdded looks for.
 */
package cz.jalmevel.cityguide

import android.content.Context
import android.os.Build
import android.os.Bundle

import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.onesignal.OneSignal

import cz.jalmevel.cityguide.fragment.BaseFragment
import cz.jalmevel.cityguide.fragment.BookingFragment
import cz.jalmevel.cityguide.fragment.DebugIconFragment
import cz.jalmevel.cityguide.fragment.DefectsFragment
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.fragment.ErrorFragment
import cz.jalmevel.cityguide.fragment.IRefreshDelegate
import cz.jalmevel.cityguide.fragment.LeaveAppDialogFragment
import cz.jalmevel.cityguide.fragment.ListFragmentSimpleMHD
import cz.jalmevel.cityguide.fragment.ProfileFragmentEmailNotVerified
import cz.jalmevel.cityguide.fragment.RatingDialogFragment
import cz.jalmevel.cityguide.fragment.SectionMapFragment
import cz.jalmevel.cityguide.fragment.SettingsFragment
import cz.jalmevel.cityguide.fragment.SurveyDetailFragment
import cz.jalmevel.cityguide.fragment.VideoFragment
import cz.jalmevel.cityguide.fragment.tutorial.TutorialTabFragment
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.preparator.DB_VERSION
import cz.jalmevel.cityguide.utils.Platform
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.ChromeTabUtils
import cz.jalmevel.et_kutils.defects.Defect
import cz.jalmevel.et_kutils.fragments.DevDialogFragment
import cz.jalmevel.et_kutils.fragments.IDevModeDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

/**
 * NavigationController is a controller to manage moving in-app
 * through the screens.
 */
class NavigationController(
        fragmentManager : FragmentManager,
        containerId : Int
) : FragmentNavigator(containerId, fragmentManager) {

    /**
     * Navigate to specific url section.
     */
    fun navigate(url : String) {
        // Wraps the bare URL in an otherwise empty SectionBrief so it takes the same
        // parse-or-browser path as any section.
        val s = SectionBrief()
        s.url = url
        navigate(s)
    }

    /**
     * Navigate to specific section. Urls that can't be parsed are opened
     * in a browser tab (or through the leave app dialog).
     */
    fun navigate(swc : SectionBrief?, withLeaveDialog: Boolean = c.useLeaveAppDialog) {
        // A parse failure is the signal that the URL is not an in-app scheme, so the catch handles
        // the external case instead of rethrowing.
        val parsedUrl = try {
            SchemeHandler.parseUrl(swc?.url)
        } catch (e : Exception) {
            // With a null section or URL nothing opens at all, yet the method still returns.
            swc?.url?.let{
                if(withLeaveDialog) navigateWithLeaveAppDialog(swc)
                else ChromeTabUtils.launch(
                        it, appContext.getETColor(R.color.primaryEtColor)
                )
            }
            return
        }
        // The leave dialog takes priority over specials. When handleSpecials returns true it has
        // done the work itself, and no fragment is pushed.
        if(withLeaveDialog && SchemeHandler.shouldShowLeaveDialog(parsedUrl)) navigateWithLeaveAppDialog(swc)
        else if(SchemeHandler.handleSpecials(parsedUrl, this)) return
        else {
            val fm = fragmentManager
            // The class check is for an exact plain Fragment, not subclasses, so only a bare
            // Fragment instance blocks navigation. An empty container gives null, which passes the
            // check.
            fm.takeIf{ it.findFragmentById(containerId)?.javaClass != Fragment::class.java }
                    ?.beginTransaction()
                    ?.apply{
                        // If SchemeHandler yields no fragment, the return leaves navigate itself
                        // because apply is inline, and the begun transaction is never committed.
                        replace(
                            containerId,
                            SchemeHandler.getSectionFragment(swc, parsedUrl) ?: return
                        )
                        addToBackStack(null)
                        commit()
                    }
        }
    }

    /**
     * Navigate to dashboard
     */
    fun navigateToDashboard(context : Context = appContext) {
        // A null result falls back to ErrorFragment, which gets no arguments. Only the resolved
        // dashboard is told to hide the toolbar back arrow.
        val frag = context.getFragmentX(R.string.dashboard_default_class)?.apply {
            arguments = Bundle().apply {
                putBoolean(TOOLBAR_DONT_SHOW_BACK, true)
            }
        } ?: ErrorFragment.newInstance()
        val fm = fragmentManager
        fm.beginTransaction()
                .apply {
                    // The "Dashboard" tag is what isDashboardAdded searches for. There is no
                    // addToBackStack, so the dashboard is a root screen.
                    replace(containerId, frag, "Dashboard")
                    // Runs synchronously, so isDashboardAdded sees the fragment right after this
                    // call. It also does not throw after the activity state has been saved.
                    commitNowAllowingStateLoss()
                }
    }

    /**
     * Navigate to one of the tab fragments. Clears the back stack first.
     * Does nothing if the fragment is already on the top
     */
    fun navigateToTabFragment(fragment: Fragment) {
        val fm = fragmentManager
        // Compares runtime classes, so a second tab instance of the same class is ignored even if
        // it has different arguments.
        if (fm.findFragmentById(containerId)?.javaClass != fragment.javaClass) {
            // The stack is cleared before the replace, and the replace is not added to the back
            // stack, so the tab becomes the new root.
            clearStack(fm)
            fm.beginTransaction()
                    .apply {
                        replace(
                            containerId,
                            fragment
                        )
                        commit()
                    }
        }
    }

    /**
     * Navigate to Tutorial Fragment
     */
    fun navigateToTutorial() {
        val fm = fragmentManager
        // Unlike the other guards, a tutorial already on top also leaves the back stack untouched.
        fm.takeIf{ it.findFragmentById(containerId)?.javaClass != TutorialTabFragment::class.java }
                ?.let {
                    // The chain goes on with the value clearStack returns, so that value's
                    // beginTransaction starts the replace.
                    clearStack(it)
                }
                ?.beginTransaction()
                ?.apply {
                    // Reflective newInstance needs TutorialTabFragment to have a public
                    // no-argument constructor.
                    replace(
                            containerId,
                            TutorialTabFragment::class.java.newInstance()
                    )
                    commit()
                }
    }

    /**
     * Navigate to DefectsFragment
     */
    fun navigateToDefects() {
        val fm = fragmentManager
        fm.takeIf{ it.findFragmentById(containerId)?.javaClass != DefectsFragment::class.java }
                ?.beginTransaction()
                ?.apply {
                    replace(
                            containerId,
                            DefectsFragment()
                    )
                    addToBackStack(null)
                    commit()
        }
    }

    /**
     * Navigate to DefectsFragment
     */
    fun navigateToDefect(defect : Defect) {
        val fm = fragmentManager
        // The guard tests for DefectsFragment in general, so when any defects screen is already
        // showing, the given defect is not opened.
        fm.takeIf{ it.findFragmentById(containerId)?.javaClass != DefectsFragment::class.java }
                ?.beginTransaction()
                ?.apply {
                    replace(
                            containerId,
                            DefectsFragment.newInstance(defect)
                    )
                    addToBackStack(null)
                    commit()
                }
    }

    /**
     * Navigate to SettingsFragment
     */
    fun navigateToSettings() {
        val fm = fragmentManager
        fm.takeIf{ it.findFragmentById(containerId)?.javaClass != SettingsFragment::class.java }
                ?.beginTransaction()
                ?.apply {
                    replace(
                            containerId,
                            SettingsFragment()
                    )
                    addToBackStack(null)
                    commit()
                }
    }

    /**
     * Navigate to VideoFragment
     */
    fun navigateToVideo() {
        val fm = fragmentManager
        fm.takeIf{ it.findFragmentById(containerId)?.javaClass != VideoFragment::class.java }
                ?.beginTransaction()
                ?.apply {
                    replace(
                            containerId,
                            VideoFragment()
                    )
                    addToBackStack(null)
                    commit()
                }
    }

    /**
     * Navigate to ProfileNotVerified (email has not been verified yet)
     */
    fun navigateToProfileNotVerified() {
        val fm = fragmentManager
        fm.takeIf{ it.findFragmentById(containerId)?.javaClass != ProfileFragmentEmailNotVerified::class.java }
                ?.beginTransaction()
                ?.apply {
                    replace(
                            containerId,
                            ProfileFragmentEmailNotVerified()
                    )
                    addToBackStack(null)
                    commit()
                }
    }

    /**
     * Navigate to DebugIcon
     */
    fun navigateToDebugIcon() {
        val fm = fragmentManager
        fm.takeIf{ it.findFragmentById(containerId)?.javaClass != DebugIconFragment::class.java }
                ?.beginTransaction()
                ?.apply {
                    replace(
                            containerId,
                            DebugIconFragment()
                    )
                    addToBackStack(null)
                    commit()
                }
    }

    /**
     * Navigate to ListFragmentSimpleMHD
     */
    fun navigateToDeparts(item : ItemFull) {
        val fm = fragmentManager
        fm.takeIf{ it.findFragmentById(containerId)?.javaClass != ListFragmentSimpleMHD::class.java }
                ?.beginTransaction()
                ?.apply {
                    replace(
                            containerId,
                            ListFragmentSimpleMHD.newInstance(item)
                    )
                    addToBackStack(null)
                    commit()
                }
    }

    /**
     * Navigate to BookingFragment
     */
    fun navigateToBookings(item : ItemFull) {
        val fm = fragmentManager
        fm.takeIf{ it.findFragmentById(containerId)?.javaClass != BookingFragment::class.java }
                ?.beginTransaction()
                ?.apply {
                    replace(
                            containerId,
                            BookingFragment.newInstance(item)
                    )
                    addToBackStack(null)
                    commit()
                }
    }

    /**
     * Navigate to SectionMapFragment
     */
    fun navigateToSectionMapFragment(
            items : ArrayList<ItemFull>? = null,
            itemGuids : ArrayList<Long>? = null,
            sectionTitle : String,
            @ColorInt sectionColor : Int? = null,
            path : String? = null
    ) {
        // Unlike the guarded methods, no class check is made, so repeated calls stack one map per
        // call. It targets R.id.container rather than containerId.
        val frag = SectionMapFragment.newInstance(
                items, itemGuids, sectionTitle = sectionTitle,
                sectionColor = sectionColor, path = path
        )
        // Calling addToBackStack before replace is fine because a transaction applies its
        // operations only at commit. commitAllowingStateLoss avoids a crash when called after
        // onSaveInstanceState.
        fragmentManager.apply {
            beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.container, frag, "SectionMapFragment")
                    .commitAllowingStateLoss()
        }
    }

    /**
     * Navigate to SurveyDetailFragment
     */
    fun navigateToSurveyDetailPribram(guid : Long) {
        fragmentManager.apply {
            // The survey screen always gets the primary app colour, never a section colour.
            beginTransaction()
                    .addToBackStack(null)
                    .replace(
                            R.id.container, SurveyDetailFragment.newInstance(
                            guid,
                            appContext.getETColor(R.color.primaryEtColor)
                    ), "SurveyDetailFragment"
                    ).commitAllowingStateLoss()
        }
    }

    /**
     * Navigate to DetailFragment
     */
    fun navigateToDetail(
            item : ItemFull? = null,
            itemGuid : Long?  = null,
            @ColorInt sectionColor : Int? = null,
            sharable : Boolean? = null
    ) {
        // A missing sectionColor falls back to defaultSectionColor, resolved through this
        // controller's etColor extension.
        fragmentManager.apply {
            beginTransaction()
                    .addToBackStack(null)
                    .replace(
                            R.id.container, DetailFragment.newInstance(
                            item, itemGuid,
                            sectionColor ?: this@NavigationController.etColor(R.color.defaultSectionColor), sharable
                    ), "DetailFragment"
                    ).commitAllowingStateLoss()
        }
    }

    /**
     * Get the last active fragment
     */
    fun getLastFragment()
            = fragmentManager.findFragmentById(R.id.container) as? BaseFragment

    /**
     * Navigate to Leave the app dialog
     */
    fun navigateWithLeaveAppDialog(section: SectionBrief?) {
        val fm = fragmentManager
        // The tag lookup stops a second leave dialog from stacking when navigation fires twice,
        // such as on a double tap or a retried URL.
        if(fm.findFragmentByTag("leave_dialog") == null) {
            LeaveAppDialogFragment.newInstance(section)
                    .show(fm.beginTransaction(),"leave_dialog")
        }
    }

    /**
     * Navigate to Rating dialog
     */
    fun navigateToRatingDialogFragment(etguid: String, iRefreshDelegate: IRefreshDelegate) {
        // The transaction is begun before the tag check. show commits it only when no
        // "rating_dialog" fragment exists yet.
        val ft = fragmentManager.beginTransaction()
        // The elvis operator runs the block only when the tag lookup returns null, which keeps at
        // most one rating dialog per tag.
        fragmentManager.findFragmentByTag("rating_dialog") ?: run {
            RatingDialogFragment.newInstance(etguid, iRefreshDelegate).show(ft, "rating_dialog")
        }
    }

    /**
     * Navigate to DevDialog
     */
    fun navigateToDevDialogFragment(iDevModeDelegate: IDevModeDelegate,importerVersion : String,importerUrl: String) {
        val ft = fragmentManager.beginTransaction()
        fragmentManager.findFragmentByTag("debug_dialog") ?: run {
            // Builds the diagnostic text from the app version name and code, SDK level, device
            // model, hardware, the Room DB_VERSION and the importer version passed in.
            val message = ("Verze: "+Platform.getAppVersionName()+" ("+Platform.getAppVersionCode()+")"+
                    "\nAndroid SDK: "+ Build.VERSION.SDK_INT+
                    "\nModel: "+ Build.MODEL+
                    "\nHardware: "+ Build.HARDWARE+
                    "\nRoom DB: "+ DB_VERSION+
                    "\nImporter DB: "+ importerVersion)
            // Only the text passed as the dialog message gets the OneSignal user id appended. The
            // visible TextWidget below shows message without it.
            val messageToSend = message + "\nOneSignalUserId: " + OneSignal.getPermissionSubscriptionState().subscriptionStatus.userId
            // Two widget lists are passed, one holding the info text and one holding the importer
            // URL, each a single TextWidget.
            val newFragment = DevDialogFragment.newInstance(
                    "Info", messageToSend, iDevModeDelegate,
                    arrayListOf<MyNoIdDynamicWidget<*>>(
                        TextWidget().apply {
                            // All four paddings are set to zero so the text fills the dialog's
                            // content area without widget spacing.
                            this.text = message
                            this.paddingTopPx = 0
                            this.paddingBottomPx = 0
                            this.paddingLeftPx = 0
                            this.paddingRightPx = 0
                        }
                    ),arrayListOf<MyNoIdDynamicWidget<*>>(
                            TextWidget().apply {
                                // The URL goes in as given. An empty importerUrl still shows the
                                // label.
                                this.text = "Importer URL: "+importerUrl
                                this.paddingTopPx = 0
                                this.paddingBottomPx = 0
                                this.paddingLeftPx = 0
                                this.paddingRightPx = 0
                            }
                    ))
            // "debug_dialog" is the tag the lookup above checks, so only one dev dialog opens at a
            // time.
            newFragment.show(ft, "debug_dialog")
        }
    }

    /**
     * Returns true if the dashboard fragment is added.
     */
    fun isDashboardAdded()
            = fragmentManager.findFragmentByTag("Dashboard") != null

}
