/*
 * Settings of the app, with a default for every member. ConfigManager builds either a flavour
 * subclass that overrides some members or this class unchanged, and the code reads the values
 * through c. Members are read when they are used; DefectsFragment, for example, reads
 * ticketSendUrl, defectClient and defectCategories each time it sends or opens its category
 * dialog.
 */
package cz.jalmevel.cityguide.config

import cz.jalmevel.cityguide.model.Dashboard
import cz.jalmevel.cityguide.model.DefaultLocation
import cz.jalmevel.cityguide.utils.FirebaseAuthUtils
import cz.jalmevel.et_kutils.getDp

/**
 * Defaults of every flavour. A flavour overrides members in its own Config subclass (loaded by
 * ConfigManager), so Remote Config sees those overrides as the subclass's own fields.
 */
open class Config : BaseConfig() {
    open var shareEnabled = false
    open var preparatorUrl = "http://preparator.example/data/output/current/cs/database.xml"
    open var iconSet = 1
    open var iconSetList = listOf<String>()
    open var showBottomTabBar = false
    /**
     * DefectsFragment posts new reports here as multipart form data.
     */
    open var ticketSendUrl = "http://ticketing.example/services/send_report"
    open var ticketListUrl = "http://ticketing.example/services/my_defects"
    /**
     * Empty by default, so the category dialog of the defect form lists nothing until a flavour
     * supplies categories.
     */
    open var defectCategories = DefectCategories(mutableListOf())
    open var surveysUrl = "http://preparator.example/services/surveys"
    open var clientBaseUrl = "http://preparator.example/"
    open var departsUrl = "http://preparator.example/services/bus_departures"
    open var bookingDaysUrl = "http://preparator.example/services/booking_days"
    open var bookingTermsUrl = "http://preparator.example/services/booking_terms"
    open var bookingSendUrl = "http://preparator.example/services/booking_send"
    open var bookingPhoneRequired = false
    open var mhdUrl: String? = "http://preparator.example/services/mhd_positions"
    open var parkingUrl: String? = "http://preparator.example/services/parking"
    /**
     * Base URLs (ending with "/") of the rating and feeling services.
     */
    open var ratingsUrl = "http://preparator.example/services/ratings/"
    open var feelingsUrl = "http://preparator.example/services/feelings/"
    open var importDebugUrls = listOf<String>()
    /**
     * Prefix of relative attachment paths.
     */
    open var defaultRootUrl = "http://preparator.example"
    open var defaultLocation = DefaultLocation(49.3088, 14.1475, false)
    open var dashboard = Dashboard()
    open var bigToolbarOnlyDashboard = false
    /**
     * 1 plain toolbar, 3 big toolbar without image, any other value big toolbar with image.
     */
    open var toolbarType = 1
    /**
     * Evaluated once, when the Config is constructed, through dp below.
     */
    open var toolbarSize = dp(200)
    open var showToolbarDefaultColor = false
    open var showToolbarLogo = false
    open var computeStatusBarColorDetail = false
    open var showListDividers = true
    open var showOnlyUsedFilterOptions = false
    /**
     * Sent with every defect report as its client field.
     */
    open var defectClient = ""
    open var hideFilterImage = false
    open var iconBackgroundIconUrl: String? = null
    /**
     * One value for every side, or left, top, right, bottom.
     */
    open var iconBackgroundInset = listOf(0)
    open var iconInset = listOf(0)
    /**
     * Four values by default: left, top, right, bottom.
     */
    open var iconMapInset = listOf(0, 0, 0, 0)
    /**
     * Guideline percents of the unread bubble on a dashboard tile.
     */
    open var bubbleXPercent = 0.8f
    open var bubbleYPercent = 0.2f
    /**
     * 10000 ms means a refresh every 10 seconds.
     */
    open var refreshTimeOfMHDItemsMS = 10000L
    /**
     * Null hides the profile; FirebaseAuthUtils needs a list.
     */
    open var firebaseLoginTypes: List<FirebaseAuthUtils.LoginTypes>? = null
    open var profileShowTypes: List<String>? = listOf("name", "email")
    /**
     * Two categories without label maps, shown in this order.
     */
    open var settingsCategories = SettingsCategories(listOf("aplikace" to null, "verze" to null))
    open var useLeaveAppDialog = false
    open var deeplinkUrl = "https://links.example"
    open var deeplinkFallbackUrl: String? = null
    open var iosPackage = ""
    open var mapBoxApiKey = ""
    /**
     * Null means no onboarding tutorial.
     */
    open var onBoardingPages: List<OnBoardingPage>? = null
    open var deleteDbBeforeImport = false
    /**
     * A positive value asks Google-hosted images for this size.
     */
    open var googleContentRezise = 0

    /**
     * Delegates to getDp, so subclasses can call it in their own initialisers just as toolbarSize
     * does.
     */
    fun dp(value: Int): Int = getDp(value)
}
