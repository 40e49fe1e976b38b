/*
 * Hosts the whole app in one activity. It shows a splash with progress, picks a start path from
 * the launching intent, runs the content import, and then routes to the tutorial, the dashboard or
 * an item detail through navigator. The start paths are an email sign-in link, an item guid or url
 * extra, a notification title and body, a view deeplink, or a plain start. The bottom tab bar is
 * rebuilt from tab sections observed in CityguideViewModel, and menu item ids index the fragments
 * list. The flags handleDeeplinkInProgress, handleDeeplinkStillInProgressOnPause and dbImpoted
 * carry deeplink and import state across onPause and onResume. Toolbar helpers let fragments
 * switch between a fixed toolbar, a collapsing big toolbar, or none.
 */
package cz.jalmevel.cityguide

import android.Manifest
import android.content.res.ColorStateList
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.firebase.ui.auth.AuthUI
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout

import cz.jalmevel.beaconscan.BeaconScanUtils
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.DeepLinkHandler
import cz.jalmevel.cityguide.utils.FirebaseAuthUtils
import cz.jalmevel.cityguide.utils.IconStateType
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.et_importer.data.typeconverterxml.LongConverter
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.visible

import java.text.DecimalFormat

import kotlin.math.log10
import kotlin.math.pow

import kotlinx.android.synthetic.main.activity_main.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.gumyns.retrofit_progress.ProgressListener

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import timber.log.Timber

class MainActivity : AppCompatActivity() {

    /**
     * Filled only by the observer in prepareBottomNavigation and read by its item listener; it is
     * cleared on each emission so it matches the current menu.
     */
    val fragments: MutableList<Fragment> = mutableListOf()
    /**
     * Built at field init on this activity's fragment manager; every screen change in this file
     * goes through it into R.id.container.
     */
    val navigator = NavigationController(supportFragmentManager, R.id.container)

    //during onPause, there can be still in progress deeplink handling. Need to return to it during onResume
    var handleDeeplinkStillInProgressOnPause = false
    //helper flag to know if app should navigate to dashboard after database was populated in initApp method
    var dbImpoted = false
    //if handling deeplink is in progress
    var handleDeeplinkInProgress = false

    /**
     * Set by the first back press on an empty back stack and reset by a coroutine 5000 ms later; a
     * press while it is true falls through to normal back handling.
     */
    var clickedOnce = false
    /**
     * Lets showBigToolbar add its offset listener to appBar only once per activity instance.
     */
    var first: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setContentView(R.layout.activity_main)

        //after miltiple rotations, dashboard doesnt need to be displayed. It is already in back stack
        if (savedInstanceState == null) {
            // Only a fresh launch reaches handleNavigation, through setupInsets; after recreation
            // the splash is hidden at once and the import and routing are not run again.
            setupInsets()
        } else {
            progressLayout?.visible(false)
            coordinator?.setBackgroundColor(Color.WHITE)
        }
        // Also called from transformFromSplash; every observer run clears and rebuilds both the
        // menu and fragments.
        prepareBottomNavigation()
        tintProgressBar()
        textSplash.setTextColor(etColor(R.color.splashsceenForeground))
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so debug or dev mode changes made elsewhere show when the user
        // returns to the activity.
        handleDebugView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The new intent is passed in directly, because getIntent() still returns the launching
        // intent here.
        handleNavigation(intent)
    }

    private fun tintProgressBar() {
        val mp = progressBarSplash.indeterminateDrawable
        // SRC_IN keeps the drawable's alpha shape and replaces its colour with the splash
        // foreground colour.
        mp?.setColorFilter(appContext.getETColor(R.color.splashsceenForeground), PorterDuff.Mode.SRC_IN)
    }

    override fun onResume() {
        super.onResume()
        // True when the activity's intent is ACTION_VIEW and carries a data URI.
        val isDeeplink =
                intent?.action == Intent.ACTION_VIEW && intent?.data != null
        // If the activity paused while a deeplink was still being resolved, resolution starts
        // again from the same intent, and its guid goes to initApp.
        if (handleDeeplinkStillInProgressOnPause && isDeeplink == true){
            DeepLinkHandler.handleDeeplink(this, { initApp(it, null) }, intent)
            handleDeeplinkStillInProgressOnPause = false
        }
        //app was entered from background and db update was in progress
        else if (dbImpoted == true){
            // Cleared before initDashboard, so a later resume does not navigate to the dashboard a
            // second time.
            dbImpoted = false
            initDashboard()
        }
        else if (isDeeplink == false){
            handleDeeplinkStillInProgressOnPause = false
        }
    }

    override fun onPause() {
        // Snapshot of whether deeplink resolution is still running; the callback set in
        // handleNavigation clears handleDeeplinkInProgress when resolution finishes.
        handleDeeplinkStillInProgressOnPause = handleDeeplinkInProgress
        super.onPause()
    }

    /**
     * Top safe inset of the display cutout in pixels, set in the insets listener on API 28+; it
     * stays 0 on older devices or when there is no cutout.
     */
    var cutoutInset = 0

    /**
     * Shows debugImageView when either pref is true, picking the combined, debug-only or dev icon.
     */
    fun handleDebugView(){
        val isDebug = DevPrefs.getDebugMode()
        val isDev = DevPrefs.getDevMode()
        debugImageView.visible(isDebug == true || isDev == true)
        if (isDebug == true && isDev == true){
            debugImageView.setImageResource(R.drawable.ic_debug_dev)
        }else if (isDebug == true){
            debugImageView.setImageResource(R.drawable.ic_debug)
        }else {
            debugImageView.setImageResource(R.drawable.ic_dev)
        }

    }

    /**
     * Lays the content behind the status bar. Below API 21 routing starts at once; otherwise it
     * waits for the first insets dispatch on coordinator, so the cutout inset is known before any
     * screen is shown.
     */
    private fun setupInsets() {
        //splashscreen layout root matching status bar
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        if (Build.VERSION.SDK_INT < 21) {
            handleNavigation()
        } else {
            window.navigationBarColor = ContextCompat.getColor(this, R.color.black)
            // Insets can be dispatched many times; this local flag, captured by the lambda, makes
            // handleNavigation run once per setupInsets call.
            var isAlreadyHandled = false
            ViewCompat.setOnApplyWindowInsetsListener(coordinator) { _, insets ->
                //to not load app twice
                if (isAlreadyHandled){
                    return@setOnApplyWindowInsetsListener insets
                }
                isAlreadyHandled = true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // displayCutout is null when the display has no cutout, which gives an inset
                    // of 0.
                    val displayCutout = window.decorView.rootWindowInsets.displayCutout
                    cutoutInset = displayCutout?.safeInsetTop ?: 0
                }
                handleNavigation()
                // The returned insets have the system window insets consumed, so they are not
                // passed on to child views.
                insets.consumeSystemWindowInsets()
            }
        }
    }


    /**
     * Lets fragments show or hide the tab bar; it does nothing when c.showBottomTabBar is false.
     */
    fun handleBottomNavigation(navigationEnabled: Boolean) {
        if (!c.showBottomTabBar) return
        bottom_navigation.visible(navigationEnabled)
    }

    /**
     * StateListDrawable uses the first state that matches, so the selected entry with the ACTIVE
     * icon must come before WILD_CARD, which matches every other state.
     */
    internal fun stateListTab(iconUrl:String): StateListDrawable {
        val res = StateListDrawable()
        res.addState(IntArray(1){ android.R.attr.state_selected}, Icon(iconUrl).apply { state = IconStateType.ACTIVE }.drawable)
        res.addState(android.util.StateSet.WILD_CARD, Icon(iconUrl).drawable)
        return res
    }

    private fun prepareBottomNavigation() {
        if (!c.showBottomTabBar) return
        //observing is lifecycle aware
        ViewModelProviders.of(this).get(CityguideViewModel::class.java).getSectionsTabbar().observe(this, Observer<List<SectionBrief>> { sections ->

            //default states for items
            val states = ColorStateList(
                    arrayOf(
                            intArrayOf(-android.R.attr.state_checked),
                            intArrayOf(android.R.attr.state_checked)
                    ),
                    intArrayOf(
                            appContext.getETColor(R.color.navigationBarNonSelected),
                            appContext.getETColor(R.color.navigationBarSelected)
                    )
            )
            // Unchecked items take the first colour and checked items the second; the same list
            // tints both icons and labels.
            bottom_navigation.itemIconTintList = states
            bottom_navigation.itemTextColor = states

            //default background for nav bar
            bottom_navigation.setItemBackgroundResource(R.color.navigationBarBackground)

            //refresh fragments for tabbar
            fragments.clear()
            // Cleared together with fragments, so new ids start again from 1 and stay aligned with
            // list positions.
            bottom_navigation.menu.clear()
            //list of fragments in order and menu items in bottomNavigation with icons and titles
            sections.forEachIndexed { i: Int, s ->
                if (s.iconUrl != null){
                    // Sections without an icon, or with no fragment from SchemeHandler, get no
                    // tab; for sections A (icon), B (no icon) and C (icon), A gets id 1 and C gets
                    // id 2. The fragment's arguments are replaced by a new bundle holding only
                    // TOOLBAR_DONT_SHOW_BACK.
                    SchemeHandler.getSectionFragment(s)?.apply{
                        arguments = Bundle().apply{
                            this.putBoolean(TOOLBAR_DONT_SHOW_BACK, true) }
                    }?.let{ f ->
                        fragments.add(f)
                        // The id is the position in fragments plus one, as fragments only grows
                        // for sections that have an icon and a fragment.
                        val item = bottom_navigation.menu.add(0,fragments.size,0, s.title)
                        item.icon = stateListTab(s.iconUrl!!)
                    }
                }

            }


            // With two fragments, id 2 passes the check (2 > 1) and opens fragments[1]; returning
            // true marks the item as selected in the bar.
            bottom_navigation.setOnNavigationItemSelectedListener { item ->
                if (fragments.size > item.itemId - 1)
                {
                    // Menu item ids are the fragment index plus one, so id 0 is never used. The
                    // listener subtracts one to index fragments, and returns false without
                    // navigating when that index is past the end of the list.
                    navigator.navigateToTabFragment(fragments[item.itemId - 1])
                    return@setOnNavigationItemSelectedListener true
                }
                false
            }
        })
    }

    override fun onBackPressed() {
        // At the root, the first press only shows a short toast; a second press within 5 seconds
        // reaches the else branch.
        if (supportFragmentManager.backStackEntryCount == 0 && clickedOnce == false){
            clickedOnce = true
            val toast = Toast.makeText(this,  "Stiskněte znovu pro ukončení aplikace", Toast.LENGTH_SHORT)
            toast.show()
            // The coroutine runs in GlobalScope, so it is not tied to the activity's lifecycle.
            GlobalScope.launch {
                delay(5000)
                clickedOnce = false
            }
        }else {
            // The top fragment can stop the back action by returning false; when there is no
            // fragment the result is null and super.onBackPressed runs.
            if (navigator.getLastFragment()?.onBackPressed() == false) {
                return
            }
            super.onBackPressed()
        }
    }

    /**
     * Picks one start path, in this priority order: email sign-in link, guid extra above 0,
     * non-blank url extra, title extra, view deeplink, plain start.
     */
    private fun handleNavigation(intent: Intent? = null) {
        // An intent passed in from onNewIntent takes precedence over the activity's own intent;
        // with neither, nothing happens.
        val data = intent ?: getIntent() ?: return

        // Link open handle
        if (AuthUI.canHandleIntent(data)) {
            // A sign-in link without extras is ignored entirely.
            if (data.extras == null) {
                return
            }
            val refreshedLink = data.data?.toString()

            if (refreshedLink != null) {
                val signInIntent =
                    AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setEmailLink(refreshedLink)
                        .setTheme(R.style.firebaseUILightTheme)
                        .setAvailableProviders(FirebaseAuthUtils.getAvailableProviders())
                        .build()
                // Request code 1002 is matched in onActivityResult.
                startActivityForResult(signInIntent, 1002)
            }
        } else {

            // The default is 0, so a missing extra falls through to the next case.
            val intentItemGuid = data.getLongExtra(DEEPLINK_ITEM_GUID, 0L)
            val intentItemUrl = data.getStringExtra(DEEPLINK_ITEM_URL)
            val intentItemTitle = data.getStringExtra(DEEPLINK_ITEM_TITLE)
            val intentItemBody = data.getStringExtra(DEEPLINK_ITEM_BODY)
            val isDeeplink =
            data.action == Intent.ACTION_VIEW && data.data != null

            when {
                intentItemGuid > 0L -> {
                    initApp(intentItemGuid, null)
                }
                intentItemUrl != null && !intentItemUrl.isBlank() -> {
                    initApp(null, intentItemUrl)
                }
                intentItemTitle != null -> {
                    // When a title extra is present, the body extra is asserted to be non-null.
                    initAppFromNotification(intentItemTitle, intentItemBody!!)
                }
                isDeeplink -> {
                    // Lets onPause record that resolution is unfinished, so onResume can restart
                    // it.
                    handleDeeplinkInProgress = true
                    DeepLinkHandler.handleDeeplink(this, {
                        handleDeeplinkInProgress = false
                        initApp(it, null)
                    }, data)
                }
                else -> initApp(null, null)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for any result code: the splash is removed, then the dashboard and the not-verified
        // profile screen are opened, in that order.
        if (1002 == requestCode) {
            transformFromSplash()
            navigator.navigateToDashboard()
            navigator.navigateToProfileNotVerified()
        }
    }

    private fun initAppFromNotification(t:String, msg:String){
        // Builds an in-memory item with guid -1 from the notification text instead of loading one
        // from the database, then shows it above the dashboard.
        val ip = ItemFull().apply { guid = -1L; title = t; text = msg }
        transformFromSplash()
        navigator.navigateToDashboard()
        navigator.navigateToDetail(ip)
    }

    //if tutorial is being completed, and dbImporting in progress, dashboard wont be initialized
    private fun initApp(guid: Long?, url: String?) {
        // A new repository is created per call. dbImpoted is set by the second callback and
        // cleared at the end of the first, and onResume opens the dashboard if it is still set.
        val importer = CityguidePreparatorRepository()
        showSourceUrl(importer)
        importer.import(this, { errorCode, errorMsg ->
               handleXmlError(errorCode, errorMsg)
                // The tutorial takes precedence; when it is shown, a guid or url target is not
                // opened.
                if (!CityguidePrefs.tutorialShown && c.onBoardingPages != null){
                    initTutorial()
                }else {
                    // Stops repeated imports, for example after onNewIntent, from adding a second
                    // dashboard.
                    if (!navigator.isDashboardAdded()) {
                        initDashboard()
                    }
                    // A guid above 0 wins over the url.
                    if (guid != null && guid > 0){
                        navigateToDetail(guid)
                    } else if (!url.isNullOrEmpty()){
                        navigateToDetail(url = url)
                    }
                }
                dbImpoted = false
            }, { dbImpoted = true }, getImporterProgressListener())
    }

    private fun getImporterProgressListener(): ProgressListener? {
        //in dev or debug mode, listener shows download progress
        return if (DevPrefs.isDevOrDebug()) {
            object : ProgressListener {
                override fun update(bytesRead: Long, contentLength: Long) {
                    // Example: 524288 of 2097152 bytes gives "25% (512 KB/2 MB)".
                    val progressText = ((bytesRead.toDouble() / contentLength.toDouble() * 100).toInt()).toString() +
                            "% (" + getFileSize(bytesRead) + "/" + getFileSize(contentLength) + ")"
                    // The text change is posted to the UI thread with runOnUiThread.
                    runOnUiThread { textSplash.text = progressText }
                }
            }
        } else null
    }

    private fun handleXmlError(code: Int?, msg: String?) {
        // A blank message is ignored. In dev or debug mode any code other than 404 opens a dialog;
        // otherwise the message is only logged. Both paths include LongConverter.lastConverted.
        if (!msg.isNullOrBlank()) {
            if (DevPrefs.isDevOrDebug() && code != 404) {
                val dialog = AlertDialog.Builder(this).setTitle("Chyba XML")
                    .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
                    .setMessage(LongConverter.lastConverted + "\n" + msg).create()
                dialog.show()
            } else {
                Timber.i(LongConverter.lastConverted)
                Timber.e(msg)
            }
        }
    }

    private fun showSourceUrl(importer: CityguidePreparatorRepository) {
        if (DevPrefs.isDevOrDebug()) {
            // Shows the content url once in a toast, or importer.defaultUrl when the emitted value
            // is null.
            importer.updateContentUrlLiveData.observeOnce(Observer { url ->
                Toast.makeText(this@MainActivity, url ?: importer.defaultUrl, Toast.LENGTH_LONG).show()
            })
        }
    }

    fun getFileSize(size: Long): String {
        // Sizes of 0 or less return "0" with no unit.
        if (size <= 0) return "0"
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        // Counts whole powers of 1024: for 1536, log10(1536)/log10(1024) ≈ 1.06, which gives 1,
        // and 1536/1024 formats as "1.5 KB". The format has at most one decimal and grouping
        // separators.
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
        return DecimalFormat("#,##0.#").format(
                size / 1024.0.pow(digitGroups.toDouble())
        ) + " " + units[digitGroups]
    }

    private fun initTutorial() {
        transformFromSplash()
        navigator.navigateToTutorial()
        // Marked as shown after navigating, so later imports in initApp go to the dashboard.
        CityguidePrefs.setTutorialShown()
    }

    /**
     * isShow records whether the full title is currently in the collapsed bar, so the " " swap
     * happens once per change.
     */
    var isShow: Boolean = true
    /**
     * Total scroll range of appBar, cached on the first offset callback; -1 means not measured
     * yet. It is saved in instance state.
     */
    var scrollRange: Int = -1
    /**
     * Title shown when the big toolbar is fully collapsed; it is saved in instance state.
     */
    var titleAppBar = ""

    private fun initDashboard() {
        // Location permission may be requested, for beacon scanning or for c.defaultLocation,
        // before the dashboard opens.
        if (BeaconScanUtils.getBeaconScanEnabled(appContext)) {
            requestLocationPermissionForBeacons()
        }
        if (c.defaultLocation.shouldRequestLocation) {
            requestLocationPermissionForBeacons()
        }
        transformFromSplash()
        navigator.navigateToDashboard()
    }

    fun transformFromSplash(){
        // Runs before any first screen: it hides the splash, rebuilds the tab bar and gives the
        // coordinator a white background.
        progressLayout?.visible(false)
        prepareBottomNavigation()
        coordinator?.setBackgroundColor(Color.WHITE)
    }

    /**
     * Fixed toolbar: 56 dp high, with scrollFlags 0 so it never scrolls away.
     * c.showToolbarDefaultColor overrides the colour argument. appBar is collapsed without
     * animation.
     */
    fun showToolbar(color:Int = appContext.getETColor(R.color.toolbarDefaultBackgroundColor), title: String ="", showBack:Boolean = false, textColor:Int = appContext.getETColor(R.color.toolbarDefaultTextColor), disableCollapse: Boolean = true) {
        setSupportActionBar(toolbar)
        if (c.showToolbarDefaultColor) {
            toolbar?.apply {
                setBackgroundColor(appContext.getETColor(R.color.toolbarDefaultBackgroundColor))
            }
        } else {
            toolbar?.apply {
                setBackgroundColor(color)
            }
        }
        toolbar?.apply {
            setTitle(title)
            setTitleTextColor(textColor)
        }
        toolbarImageView.visible(false)
        collapsingToolbarLayout.visible(true)

        collapsingToolbarLayout?.apply {
            ((this.layoutParams) as? AppBarLayout.LayoutParams)?.apply {
                height = 56.getDp()
            }
            ((this.layoutParams) as? AppBarLayout.LayoutParams)?.apply {
                scrollFlags = 0
            }
        }
        collapsingToolbarLayout.setTitleEnabled(false)
        appBar.setExpanded(false, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("scrollRange", scrollRange)
        outState.putString("BUNDLE_KEY_TITLE_TOOLBAR", titleAppBar)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        scrollRange = savedInstanceState.getInt("scrollRange",-1)
        titleAppBar = savedInstanceState.getString("BUNDLE_KEY_TITLE_TOOLBAR","")
    }

    fun showBigToolbar(color:Int = appContext.getETColor(R.color.toolbarDefaultBackgroundColor), title: String="", showBack:Boolean = false, size:Int = 200.getDp(), imageRes:Int? = null, textColor: Int = appContext.getETColor(R.color.toolbarDefaultTextColor), showExpandedTitle: Boolean = false): CollapsingToolbarLayout {
        // A blank title falls back to app_name.
        titleAppBar = if (title.isBlank()) getString(R.string.app_name) else title
        // When c.toolbarType is 3 the collapsing title is set directly; otherwise, with
        // showExpandedTitle, a one-time offset listener swaps the title as the bar collapses.
        if (c.toolbarType != 3) {
            if (first && showExpandedTitle) {
                    appBar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                        //first time we want to get totalscroll range so we can calculate if we are scrolling or maximally collapsed
                        if (scrollRange == -1) {
                            scrollRange = appBarLayout?.totalScrollRange ?: 0
                        }
                        //toolbar is fully collapsed
                        if (scrollRange + verticalOffset == 0) {
                            collapsingToolbarLayout.title = if (titleAppBar.isBlank()) {
                                getString(R.string.app_name)
                            } else {
                                titleAppBar
                            }
                            isShow = true
                        } else if (isShow) {
                            //setting this to " " so it displays something
                            collapsingToolbarLayout.title = " "
                            isShow = false
                        }
                    })
                // Not saved in instance state, so a recreated activity adds its own listener.
                first = false
            }
        } else {
            collapsingToolbarLayout.title = titleAppBar
        }
        collapsingToolbarLayout?.apply {
            setTitleEnabled(showExpandedTitle)
        }
        setSupportActionBar(toolbar)

        if (c.showToolbarDefaultColor) {
            toolbar?.apply {
                setBackgroundColor(appContext.getETColor(R.color.toolbarDefaultBackgroundColor))
            }
        } else {
            toolbar?.apply {
                setBackgroundColor(color)
            }
        }

        toolbar?.apply {
            setTitle(titleAppBar)
            setTitleTextColor(textColor)
        }
        collapsingToolbarLayout?.apply {
            ((this.layoutParams) as? AppBarLayout.LayoutParams)?.apply {
                // Lets the layout scroll away until only the collapsed toolbar remains pinned.
                scrollFlags =
                    AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
            }
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(showBack)
        supportActionBar!!.setDisplayShowHomeEnabled(showBack)

        toolbarImageView.visible(imageRes != null)
        imageRes?.let {
            toolbarImageView.setImageResource(imageRes)
        }

        // Makes the expanded title transparent unless showExpandedTitle is true.
        if (showExpandedTitle) collapsingToolbarLayout.setExpandedTitleColor(textColor)
        else collapsingToolbarLayout.setExpandedTitleColor(Color.TRANSPARENT)
        collapsingToolbarLayout?.visible(true)
        collapsingToolbarLayout?.apply {
            setExpandedTitleGravity(Gravity.LEFT)
            // For toolbar type 3 the start margin is 54 dp; otherwise it is 18 dp at the start and
            // 16 dp at the end.
            if (c.toolbarType != 3) setExpandedTitleMargin(18.getDp(),0,16.getDp(),0)
            else setExpandedTitleMargin(54.getDp(),0,0,0)
            setCollapsedTitleTextColor(textColor)
            setBackgroundColor(color)
            // size is in pixels; the default is 200 dp converted by getDp.
            this.layoutParams.height = size
        }
        // Expands with animation, so the image area shows when the screen opens.
        appBar.setExpanded(true, true)
        return collapsingToolbarLayout
    }

    fun hideToolbar(){
        // Detaches the action bar from the toolbar before hiding the collapsing layout.
        setSupportActionBar(null)

        collapsingToolbarLayout?.visible(false)
    }

    fun hideStatusBar(hide:Boolean){
        // true lets the layout extend under the status bar; false keeps only LAYOUT_STABLE.
        if(hide) {
            val decorView = getWindow().getDecorView()
            val uiOptions = (
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
            decorView.setSystemUiVisibility(uiOptions)
        }else{
            val decorView = getWindow().getDecorView()
            val uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.setSystemUiVisibility(uiOptions)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow goes through onBackPressed, so the same fragment veto and exit toast apply.
        onBackPressed()
        return true
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // send result permission to easyPermissions // call specific requested action
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * After permission 1001 is granted, EasyPermissions calls this method again, which then starts
     * the beacon scanner.
     */
    @AfterPermissionGranted(1001)
    fun requestLocationPermissionForBeacons() {
        val perms = Manifest.permission.ACCESS_FINE_LOCATION
        if (EasyPermissions.hasPermissions(this, perms)) {
            BeaconScanUtils.initScannerBeacons(applicationContext)
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.location_rationale), 1001, perms)
        }
    }

    //without guid, the item guid is looked up by url in the database
    private fun navigateToDetail(guid: Long? = null, url: String? = null){
        // The splash is hidden even when both arguments are null and the method returns early.
        transformFromSplash()
        if (guid == null && url == null) return
        // The coroutine starts on Main so it can navigate; the database lookup by url runs on
        // Default.
        GlobalScope.launch(Dispatchers.Main) {
            val newGuid: Long = if (guid != null) guid else withContext(Dispatchers.Default) {
                val itemDao = App.database.itemDao()
                itemDao.loadItemGuid(url!!)
            }
            // A guid of 0 is treated as not found and shows a short toast; any exception from
            // showing it is ignored.
            if (newGuid == 0L) {
                try {
                    Toast.makeText(appContext, "Tento obsah bohužel není k dispozici.", Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                }
            } else {
                navigator.navigateToDetail(itemGuid = newGuid)
            }
        }
    }
}
