/*
 * Robolectric tests cover the settings screen. openSettings starts the server and lets a test's
 * lambda change App.config before the launch, so the screen is built from the changed categories.
 * Tests find switches and rows by their visible text. They read table counts off the main thread
 * and check the results through toasts, system-service shadows, OneSignal tags and stored
 * preferences. The @After step turns push back on, because one test switches it off.
 */
package cz.jalmevel.cityguide

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.jakewharton.processphoenix.ProcessPhoenix
import com.onesignal.OneSignal
import contentserver.ContentServer
import cz.jalmevel.cityguide.config.SettingsCategories
import cz.jalmevel.cityguide.fragment.DebugIconFragment
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.Platform
import cz.jalmevel.et_kutils.DevPrefs
import java.security.Permission
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * A 1600dp-tall screen gives the settings list room to lay out its rows, and the view walks below
 * only find rows that exist as views.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class SettingsTest {
    /**
     * Set by openSettings; the debug import test uses it to build a URL on the same server.
     */
    private lateinit var server: ContentServer
    private lateinit var activity: MainActivity

    @After
    fun resetPush() = OneSignal.setSubscription(true)

    /** Starts the app with the flavour's config changed by [setUp] and opens the settings. */
    private fun openSettings(setUp: cz.jalmevel.cityguide.config.Config.() -> Unit = {}) {
        // setUp runs after startServer has overwritten the URL fields and before the launch. So a
        // lambda can build on preparatorUrl already pointing at the server, as the debug test
        // does, and the settings screen is built from its changes.
        server = TestHost.startServer()
        App.config.setUp()
        activity = TestHost.startOnDashboard()
        activity.navigator.navigate("cityguide://settings")
    }

    private fun screen() = activity.window.decorView

    /**
     * Searches depth-first for a SwitchCompat whose label equals the title. The assertTrue waits
     * until the row exists and names the missing title when it does not appear.
     */
    private fun switch(title: String): SwitchCompat {
        fun walk(v: View): SwitchCompat? = when {
            v is SwitchCompat && v.text.toString() == title -> v
            v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { walk(v.getChildAt(it)) }.firstOrNull()
            else -> null
        }
        assertTrue(title, TestHost.waitFor { walk(screen()) != null })
        return walk(screen())!!
    }

    private fun count(table: String) = TestHost.io {
        // The count runs as raw SQL through TestHost.io, since the database is read off the main
        // thread; the table name is put into the statement as given.
        App.database.query("SELECT COUNT(*) FROM $table", arrayOf()).use { it.moveToFirst(); it.getInt(0) }
    }

    /**
     * Polls until the latest toast has exactly this text; returns false after the default timeout.
     */
    private fun toasted(text: String) = TestHost.waitFor { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun updateNowImportsTheUpdate() {
        openSettings()
        tap(screen(), "Aktualizovat")
        assertTrue(toasted("Data v aplikaci jsou nyní aktuální."))
        // After the update, item 1003 is no longer in the database.
        assertNull(TestHost.io { App.database.itemDao().loadByGuidOrUrl(1003, "") })
    }

    @Test
    fun notificationSwitchesSubscribeAndTheMasterSwitchTurnsPushOff() {
        // "notifikace" holds two switches: the "$all" key is the master switch and "akce" is a
        // single segment.
        openSettings { settingsCategories = SettingsCategories(listOf("notifikace" to mapOf("\$all" to "Všechna oznámení", "akce" to "Akce"))) }
        fun tag(key: String): String? {
            var value: String? = null
            // getTags reports through a callback; the helper returns whatever the callback stored,
            // and null if it has not run.
            OneSignal.getTags { value = it?.optString(key) }
            return value
        }
        // The first start subscribes every listed segment.
        val akce = switch("Akce")
        assertTrue(akce.isChecked)
        akce.performClick()
        // Turning a segment off stores its tag as "0", and turning it back on stores "1".
        assertEquals("0", tag("akce"))
        akce.performClick()
        assertEquals("1", tag("akce"))

        val all = switch("Všechna oznámení")
        assertTrue(all.isChecked)
        all.performClick()
        assertFalse(OneSignal.getPermissionSubscriptionState().subscriptionStatus.userSubscriptionSetting)
        // The default given is true, so this only passes when the flag is stored and stored as
        // false.
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("cz.jalmevel.OPT_OUT_NOTIFICATIONS", true))
    }

    @Test
    fun clearButtonsEmptyTheDatabaseAndWipeTheAppData() {
        openSettings { settingsCategories = SettingsCategories(listOf("debug" to null, "cleandb" to null)) }
        assertTrue(count("Item") > 0)
        tap(screen(), "Vymazat DB")
        // The wait ends only once both the Item and Section tables are empty.
        assertTrue(TestHost.waitFor { count("Item") == 0 && count("Section") == 0 })

        tap(screen(), "Vymazat data aplikace")
        val am = activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The shadow ActivityManager records the call that clears the app's user data, which
        // cannot really run here.
        assertTrue(shadowOf(am).isApplicationUserDataCleared)
    }

    @Test
    fun debugImportsAnAddedXmlIntoTheEmptiedDatabase() {
        openSettings {
            settingsCategories = SettingsCategories(listOf("debug" to null))
            // Adds one extra import URL to the list, derived from preparatorUrl by replacing its
            // file name.
            importDebugUrls = listOf(preparatorUrl.replace("database.xml", "missing.xml"))
        }
        tap(screen(), "Importovat XML")
        val list = ShadowDialog.getLatestDialog() as AlertDialog
        // Position 1 is the list's second entry; picking it opens an edit dialog prefilled with
        // preparatorUrl.
        list.listView.performItemClick(null, 1, 0)
        // Always false: it only pumps the looper for 300 ms so the edit dialog can appear.
        TestHost.waitFor(300) { false }
        val edit = ShadowDialog.getLatestDialog() as AlertDialog
        val diffUrl = server.url("diff/current/2/database.xml")
        (findText(edit.window!!.decorView, App.config.preparatorUrl) as EditText).setText(diffUrl)
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The positive button stores the edited URL as the only saved test XML URL.
        assertTrue(TestHost.waitFor { CityguidePrefs.getTestXmlUrls() == listOf(diffUrl) })

        tap(screen(), "Importovat XML")
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 0)
        assertTrue(toasted("XML byl úspěšně naimportován."))
        // One item and one content row remain, so the import went into a database emptied
        // beforehand.
        assertEquals(1, count("Item"))
        assertEquals(1, count("Content"))

        tap(screen(), "Prohlédnout ikony")
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is DebugIconFragment })
    }

    @Test
    fun versionRowOpensDevInfoAndDevModeRestartsTheApp() {
        openSettings()
        assertTrue(TestHost.waitFor { findText(screen()) { it.startsWith("Verze: ") } != null })
        val version = findText(screen()) { it.startsWith("Verze: ") }!!
        // The version row shows the app version first and the database number last.
        assertTrue(version.text.toString(), version.text.startsWith("Verze: 1.0 (1)") && version.text.endsWith("Databáze: 2"))
        tap(screen(), version.text.toString())
        assertTrue(TestHost.waitFor { activity.supportFragmentManager.findFragmentByTag("debug_dialog") != null })
        val dialog = (activity.supportFragmentManager.findFragmentByTag("debug_dialog") as DialogFragment).dialog as AlertDialog
        // The dialog loads its details after it opens, so the wait polls for both database
        // numbers.
        assertTrue(TestHost.waitFor { findText(dialog.window!!.decorView) { it.contains("Room DB: 29") && it.contains("Importer DB: 2") } != null })

        dialog.findViewById<SwitchCompat>(cz.jalmevel.et_kutils.R.id.devModeSwitch)!!.performClick()
        assertTrue(DevPrefs.getDevMode())
        val badge = activity.findViewById<ImageView>(R.id.debugImageView)
        // Dev mode swaps the on-screen debug badge to its dev drawable.
        assertEquals(R.drawable.ic_debug_dev, shadowOf(badge.drawable).createdFromResId)

        // ProcessPhoenix ends the process after starting its restart activity: the exit is refused here.
        val jvmSecurity = System.getSecurityManager()
        // The replacement manager allows every permission but refuses System.exit, throwing with
        // the exit status in the message, so the test process survives the restart.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        // The exit is thrown either from the click or while the looper is pumped. The catch turns
        // it into the value under test, and the finally puts the JVM's own manager back even if
        // something else throws.
        val exit = try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            TestHost.waitFor(2000) { false }
            null
        } catch (e: SecurityException) {
            e
        } finally {
            System.setSecurityManager(jvmSecurity)
        }
        // A null here means the restart never tried to exit; the restart must exit with status 0.
        assertEquals("exit 0", exit?.message)
        val phoenix = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(ProcessPhoenix::class.java.name, phoenix.component?.className)
        // ProcessPhoenix's start intent carries the intents to relaunch; there must be exactly
        // one, and it must be for MainActivity.
        val restart = phoenix.getParcelableArrayListExtra<Intent>("phoenix_restart_intents")!!.single()
        assertEquals(MainActivity::class.java.name, restart.component?.className)
    }

    @Test
    fun databaseVersionIsTheNumberAfterDiffCurrent() {
        // The version is the path segment after diff/current: "42" for the first URL.
        assertEquals("42", Platform.getDatabaseVersionName("http://h/diff/current/42/database.xml"))
        // An empty segment gives an empty name, while a URL without diff/current, or a null one,
        // gives "?".
        assertEquals("", Platform.getDatabaseVersionName("http://h/diff/current//database.xml"))
        assertEquals("?", Platform.getDatabaseVersionName("http://h/database.xml"))
        assertEquals("?", Platform.getDatabaseVersionName(null))
    }
}
