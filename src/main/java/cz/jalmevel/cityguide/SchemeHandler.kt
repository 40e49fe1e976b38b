/*
 * Turns URLs into actions or screens. parseUrl splits a string into a ParsedUrl holding the
 * original text, scheme, authority and query parameters. handleSpecials takes a ParsedUrl and
 * either dials a number, launches another app or its store page, looks up an item or section in
 * the database and navigates to it, or opens web links outside the app. getSectionFragment maps a
 * ParsedUrl, or the url of a SectionBrief, to the Fragment that shows it. shouldShowLeaveDialog
 * decides whether a confirmation comes before leaving the app, and every helper uses the
 * application context rather than an Activity.
 */
package cz.jalmevel.cityguide

import android.content.Intent
import android.net.Uri
import android.net.UrlQuerySanitizer
import android.os.Bundle
import android.widget.Toast

import androidx.fragment.app.Fragment

import cz.jalmevel.cityguide.fragment.AboutFragment
import cz.jalmevel.cityguide.fragment.AdvancedMapFragment
import cz.jalmevel.cityguide.fragment.BaseFragment
import cz.jalmevel.cityguide.fragment.DeeplinkDemoFragment
import cz.jalmevel.cityguide.fragment.DefectsListFragment
import cz.jalmevel.cityguide.fragment.FeelingMapFragment
import cz.jalmevel.cityguide.fragment.PinpointFragment
import cz.jalmevel.cityguide.fragment.ProfileFragment
import cz.jalmevel.cityguide.fragment.SearchListFragment
import cz.jalmevel.cityguide.fragment.SectionMapFragment
import cz.jalmevel.cityguide.fragment.SettingsFragment
import cz.jalmevel.cityguide.fragment.SwapFragment
import cz.jalmevel.cityguide.fragment.VideoFragment
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.et_kutils.ChromeTabUtils
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.startSafe

import java.net.URI

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import timber.log.Timber

/**
 * All behaviour sits in the companion object, so callers use these functions without creating an
 * instance.
 */
class SchemeHandler {

    companion object {
        private fun handlePhone(params: UrlQuerySanitizer) {
            try {
                // A missing parameter throws into the catch block below, so it shows the same
                // toast as a failed dial.
                val number = params.getValue("number") ?: throw Exception("Number parameter not found")
                IntentUtils.startSafe(appContext, IntentUtils.callPhoneNumber(number))
            } catch (e: Exception) {
                Toast.makeText(appContext, "Nelze vytočit požadované číslo", Toast.LENGTH_SHORT).show()
            }

        }


        private fun handleOpen(params: UrlQuerySanitizer) {
            try {
                val androidPackage = params.getValue("androidPackage") ?: throw Exception("AndroidPackage parameter not found")

                // The package manager returns null when the package has no launch intent, for
                // example when the app is not installed; then the store page for that package is
                // opened instead.
                var intent = appContext.packageManager.getLaunchIntentForPackage(androidPackage)
                if (intent != null) {
                    intent.addCategory(Intent.CATEGORY_LAUNCHER)
                } else {
                    intent = openAppStore(androidPackage)
                }
                startSafe(appContext, intent)
            } catch (e: Exception) {
                Toast.makeText(appContext, "Nelze otevřít aplikaci třetí strany.", Toast.LENGTH_SHORT).show()
            }
        }

        private fun openAppStore(applicationId: String) = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse("market://details?id=$applicationId")
            // NEW_TASK is needed because the intent is started from the application context, which
            // has no task of its own.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }

        private fun handleLink(params: UrlQuerySanitizer, navigator: NavigationController) {
            // A missing or non-numeric guid (for example guid=abc) becomes -1, and a missing url
            // becomes "-1", so both DAO lookups always get non-null arguments.
            val guid = params.getValue("guid")?.toLongOrNull() ?: -1L
            val urlToLinkTo = params.getValue("url") ?: "-1"

            // The item table is searched first and the section table only if no item matched.
            // handleSpecials has already returned true before this finishes, and navigator is
            // called from the IO thread.
            GlobalScope.launch(Dispatchers.IO) {
                val itemBrief = DB.itemDao().loadByGuidOrUrl(guid, urlToLinkTo)
                if (itemBrief != null) {
                    navigator.navigateToDetail(itemBrief)
                } else {
                    val sectionBrief = DB.sectionDao().loadBriefByGuidOrUrl(guid, urlToLinkTo)
                    if (sectionBrief != null) {
                        navigator.navigate(sectionBrief)
                    } else {
                        val toastMessage = if (DevPrefs.isDevOrDebug()) "Takovy item ani sekce neexistuje ($guid, $urlToLinkTo)"
                        else "Při otevírání požadovaného obsahu došlo k chybě."
                        // The toast is posted to the main thread because Toast must be shown from
                        // the UI thread.
                        GlobalScope.launch(Dispatchers.Main) {
                            Toast.makeText(appContext, toastMessage, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        fun parseUrl(url: String?): ParsedUrl? {
            // Null or empty input gives null, which the other functions treat as having no url.
            if (url.isNullOrEmpty()) {
                return null
            }

            // A malformed url is logged and rethrown as a plain Exception, so callers must catch
            // it, as getSectionFragment does.
            val uri = try {
                URI.create(url)
            } catch (e: IllegalArgumentException) {
                Timber.e("Invalid url: $url")
                throw Exception("Url couldnt be parsed")
            }
            val params = UrlQuerySanitizer().apply {
                // Without this flag the sanitizer drops parameter names that were never
                // registered, so keys such as guid, url or number would be lost.
                allowUnregisteredParamaters = true
                parseUrl(url)
            }
            return ParsedUrl(url, uri.scheme, uri.authority, params)
        }

        fun shouldShowLeaveDialog(url: ParsedUrl?): Boolean {
            return c.useLeaveAppDialog && url != null && (url.scheme != "cityguide" || url.authority == "open")
        }

        /**
         * spracovava specialni sekce
         * @param url
         */
        fun handleSpecials(url: ParsedUrl?, navigator: NavigationController): Boolean {
            url ?: return false
            // Any non-cityguide scheme is always consumed. Facebook, YouTube and Instagram hosts
            // go through browseURL, and every other host opens in a Chrome custom tab. For
            // cityguide links, phone, open and link return true through the let, and any other
            // authority returns false.
            return if (url.scheme != "cityguide") {
                when {
                    url.authority?.contains("facebook") == true -> startSafe(appContext, IntentUtils.browseURL(url.orig, true))
                    url.authority?.contains("youtube") == true -> startSafe(appContext, IntentUtils.browseURL(url.orig, true))
                    url.authority?.contains("instagram") == true -> startSafe(appContext, IntentUtils.browseURL(url.orig, true))
                    else -> ChromeTabUtils.launch(url.orig, appContext.getETColor(R.color.primaryEtColor))
                }
                return true
            } else when (url.authority) {
                "phone" -> handlePhone(url.params)
                "open" -> handleOpen(url.params)
                "link" -> handleLink(url.params, navigator)
                else -> return false
            }.let { true }
        }

        fun getSectionFragment(swc: SectionBrief? = null, parsedUrl: ParsedUrl? = null): Fragment? {
            // The url is taken from parsedUrl, or else parsed from swc.url. If parsing fails or
            // there is no url, a section still gets its generic list, and with no section the
            // result is null.
            val pUrl: ParsedUrl = parsedUrl ?: try {
                parseUrl(swc?.url)
            } catch (e: Exception) {
                null
            } ?: return if (swc != null) {
                getGeneralListFragment(swc)
            } else null
            // sekce dohledana podle parametru guid v url
            val sec1: SectionBrief? by lazy {
                try {
                    val guid = pUrl.params.getValue("guid").toLong()
                    // runBlocking makes the caller wait until the IO lookup finishes. A missing
                    // guid or a non-numeric one throws, and the catch turns that into null.
                    return@lazy runBlocking(Dispatchers.IO) { DB.sectionDao().loadBriefByGuidOrUrl(guid, "") }
                } catch (e: Exception) {
                    return@lazy null
                }
            }
            // The branches prefer different sources: section and oldsurvey use the guid lookup
            // before swc, while mapbox, containers and feelingMap use swc first. Any branch that
            // ends up with no section returns null.
            return when (pUrl.scheme) {
                "cityguide" -> when (pUrl.authority) {
                    "section", "oldsurvey" -> getGeneralListFragment(sec1 ?: swc ?: return null)
                    "profile" -> ProfileFragment()
                    "search" -> SearchListFragment()
                    "home" -> appContext.getFragmentX(R.string.dashboard_default_class)
                    "video" -> VideoFragment.newInstance(pUrl.params.getValue("url"))
                    "mapbox" -> AdvancedMapFragment.newInstance(swc ?: sec1 ?: return null)
                    "settings" -> SettingsFragment()
                    "noticeboard" -> PinpointFragment()
                    "parking" -> SectionMapFragment.newInstance(sectionGuid = swc?.guid, sectionTitle = swc?.title
                            ?: "", sectionColor = null, parkingUrl = c.parkingUrl, showRefreshButton = true)
                    "demo_deeplink" -> DeeplinkDemoFragment()
                    "mhdPositions" -> SectionMapFragment.newInstance(sectionTitle = swc?.title ?: sec1?.title ?: "", sectionColor = appContext.getETColor(R.color.colorPrimary), mhdUrl = c.mhdUrl, showRefreshButton = true)
                    "containers" -> {
                        // In containers the list and map fragments are combined in a SwapFragment,
                        // and each asset string pairs with the fragment at the same position.
                        val list = getGeneralListFragment(swc ?: sec1 ?: return null)
                        if (list == null) return null
                        val mapFrag = SectionMapFragment.newInstance(sectionGuid = swc?.guid, sectionTitle = swc?.title ?: "", sectionColor = null, clusterMaxZoom = 14, clusterRadius = 50)
                        // The cast needs the configured list fragment class to extend
                        // BaseFragment.
                        SwapFragment.newInstance(arrayListOf(list as BaseFragment, mapFrag), arrayListOf("assets://phone", "assets://spoon"))
                    }
                    "defects" -> DefectsListFragment()
                    "about" -> AboutFragment()
                    "feelingMap" -> FeelingMapFragment.newInstance(swc ?: sec1 ?: return null)
                    else -> {
                        // An unknown cityguide authority falls back to the generic list. Dev or
                        // debug builds toast when there is no section to show.
                        val brief = swc ?: sec1
                        if (brief == null) {
                            if (DevPrefs.isDevOrDebug()) {
                                Toast.makeText(appContext, "Sekce ($swc, $pUrl) nebyla nalezena", Toast.LENGTH_SHORT).show()
                            }
                            return null
                        } else getGeneralListFragment(brief)
                    }
                }
                else -> {
                    // For other schemes the url is not used, and the section's generic list is
                    // shown.
                    getGeneralListFragment(swc ?: return null)
                }
            }
        }

        private fun getGeneralListFragment(swc: SectionBrief): Fragment? {
            // The list fragment class comes from a string resource, so the section is passed to it
            // in a Bundle under BUNDLE_KEY_SECTION.
            val bundle = Bundle().apply { putSerializable("BUNDLE_KEY_SECTION", swc) }
            return appContext.getFragmentX(R.string.list_default_class, bundle)
        }
    }


}
