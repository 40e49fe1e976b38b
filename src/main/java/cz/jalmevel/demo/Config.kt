/*
 * Supplies demo-build settings by overriding values of the shared cityguide Config base class:
 * feature switches, icon and toolbar layout, default map location, login types and service
 * endpoints. Endpoint strings are built with Kotlin string templates from three base URLs declared
 * at the top. Kotlin runs property initializers in declaration order, so those base URLs are set
 * before the templates that read them.
 */
package cz.jalmevel.demo

import cz.jalmevel.cityguide.config.SettingsCategories
import cz.jalmevel.cityguide.model.Dashboard
import cz.jalmevel.cityguide.model.DefaultLocation
import cz.jalmevel.cityguide.utils.FirebaseAuthUtils

class Config : cz.jalmevel.cityguide.config.Config() {
  override var shareEnabled = false
  val dataBaseUrl = "http://preparator.example/data/demo"
  val servicesBaseUrl = "http://preparator.example/services/demo"
  val zavadyBaseUrl = "http://ticketing.example/services/demo"
  override var preparatorUrl = "https://gitlab.com/exampleteam/playground/raw/master/demo/database2.xml"
  override var iconSet = 2
  override var iconSetList = listOf("thoseg", "mb", "thoseo", "00", "2", "1")
  override var showBottomTabBar = true
  override var ticketSendUrl = "$zavadyBaseUrl/send_report"
  override var ticketListUrl = "$zavadyBaseUrl/my_defects"
  override var surveysUrl = "$servicesBaseUrl/surveys"
  override var clientBaseUrl = "https://gitlab.com/"
  override var departsUrl = "$servicesBaseUrl/bus_departures"
  /**
   * Four candidate database sources, kept in this order; the first two are derived from
   * dataBaseUrl.
   */
  override var importDebugUrls = listOf(
      "$dataBaseUrl/output/current/cs/database.xml",
      "$dataBaseUrl/test/output/current/cs/database.xml",
      "https://gitlab.com/exampleteam/playground/raw/master/demo/database2.xml",
      "http://demo-host.example/demo.xml"
  )
  override var defaultRootUrl = "https://www.demo-company.example"
  override var defaultLocation = DefaultLocation(48.0733261, 14.2294894, false)
  override var dashboard = Dashboard(columnCount = 2)
  override var bigToolbarOnlyDashboard = true
  override var toolbarSize = dp(140)
  override var showToolbarDefaultColor = true
  override var defectClient = "eternal"
  override var hideFilterImage = true
  override var iconBackgroundIconUrl: String? = "assets://oval_square?tint=2482C0"
  override var iconBackgroundInset = listOf(dp(2))
  override var iconInset = listOf(dp(12))
  override var firebaseLoginTypes: List<FirebaseAuthUtils.LoginTypes>? =
      listOf(FirebaseAuthUtils.LoginTypes.GOOGLE, FirebaseAuthUtils.LoginTypes.EMAIL_LINK)
  /**
   * Ordered pairs of a category key and an optional map; only "notifikace" carries entries,
   * pairing a key with a display label, while the others pass null.
   */
  override var settingsCategories = SettingsCategories(
      listOf(
          "notifikace" to mapOf(
              "akce" to "Akce",
              "aktuality" to "Aktuality"
          ),
          "aplikace" to null,
          "debug" to null,
          "verze" to null
      )
  )
  override var iconMapInset = listOf(5, 5, 5, 5)
}
