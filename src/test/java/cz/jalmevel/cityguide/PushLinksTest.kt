/*
 * Robolectric tests cover how the app opens content from OneSignal pushes and from links. They
 * also cover how the notification extender hides pushes of already opened items. Finally, they
 * test the WorkManager daily update, which imports messages and notifies about new ones. A push is
 * opened through OneSignal.openNotification, and the intent the app then starts is relaunched with
 * TestHost.launch, so the whole path from payload to DetailFragment runs. The worker is run by
 * hand on its own thread, with parameters built from the live WorkManager instance.
 */
package cz.jalmevel.cityguide

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import com.onesignal.OSNotificationPayload
import com.onesignal.OneSignal
import cz.jalmevel.cityguide.fragment.DashboardFragment
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.MessagesWorker
import cz.jalmevel.cityguide.utils.OneSignalHandler
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PushLinksTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One test server per test instance; a later test redirects the import to a path it lacks.
     */
    private val server = TestHost.startServer()

    /** The user opens a push with [data]; returns the intent the app starts. */
    private fun openPush(data: JSONObject?, title: String = "Vítejte", body: String = "Nová verze průvodce"): Intent {
        // The payload carries title, body and additional data. The started intent is read from the
        // application's shadow.
        OneSignal.openNotification(OSNotificationPayload().also { it.title = title; it.body = body; it.additionalData = data })
        return shadowOf(app).nextStartedActivity
    }

    private fun showsDetail(activity: MainActivity, vararg texts: String) = TestHost.waitFor {
        // True once the top fragment is a detail and each given text is a substring of some
        // visible text.
        activity.navigator.getLastFragment() is DetailFragment && TestHost.screenTexts(activity).let { s -> texts.all { t -> s.any { it.contains(t) } } }
    }

    /** A link the system opens in the app. */
    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.packageName).let {
        // Resolves the link against the app's own intent filters, as the system would, then pins
        // the intent to that activity. The !! throws if no activity accepts the URL.
        val target = app.packageManager.resolveActivity(it, 0)!!.activityInfo
        it.setClassName(target.packageName, target.name)
    }

    /**
     * Notifications currently posted, read from the shadowed NotificationManager.
     */
    private fun notifications() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @Test
    fun pushWithGuidImportsAndOpensThatItem() {
        // The guid arrives as a string. The item must open in a detail with the dashboard beneath
        // it.
        val activity = TestHost.launch(openPush(JSONObject().put("guid", "1021"))).get()
        assertTrue(showsDetail(activity, "Informační centrum"))
        assertTrue(activity.navigator.isDashboardAdded())
    }

    @Test
    fun pushWithUrlOpensTheItemOfThatUrlOrToastsOnceWhenThereIsNone() {
        val controller = TestHost.launch(openPush(JSONObject().put("url", "https://www.example.org/mista/vyhlidka")))
        val activity = controller.get()
        assertTrue(showsDetail(activity, "Vyhlídka Na Skále"))

        // The second push reaches the running activity through newIntent, and its URL matches no
        // item.
        controller.newIntent(openPush(JSONObject().put("url", "https://www.example.org/nic")))
        val missing = "Tento obsah bohužel není k dispozici."
        assertTrue(TestHost.waitFor { ShadowToast.showedToast(missing) })
        // A fixed 500 ms wait lets a duplicate toast appear before counting.
        TestHost.waitFor(500) { false }
        // The shadow keeps toast text in a private field, read by reflection to count every shown
        // toast with this text. Exactly one must exist.
        val text = ShadowToast::class.java.getDeclaredField("text").apply { isAccessible = true }
        assertEquals(1, shadowOf(app).shownToasts.count { text.get(shadowOf(it)) == missing })
    }

    @Test
    fun pushWithoutGuidOrUrlShowsItsMessageAsDetail() {
        // Without guid or url, the push's own title and body become the detail.
        val activity = TestHost.launch(openPush(JSONObject().put("campaign", "zima"), "Zimní provoz", "Úřad má o svátcích zavřeno.")).get()
        assertTrue(showsDetail(activity, "Zimní provoz", "Úřad má o svátcích zavřeno."))
        assertTrue(activity.navigator.isDashboardAdded())
    }

    @Test
    fun guidWinsOverUrl() {
        // Both extras are set, and the guid (a Long here) decides, opening a different item than
        // the URL would.
        val intent = Intent(app, MainActivity::class.java).putExtra(DEEPLINK_ITEM_GUID, 1022L)
            .putExtra(DEEPLINK_ITEM_URL, "https://www.example.org/mista/vyhlidka")
        assertTrue(showsDetail(TestHost.launch(intent).get(), "Naučná stezka Údolím"))
    }

    @Test
    fun linkEndingInGuidOpensThatItemAndPendingLinkIsReplayedOnResume() {
        // The last path segment is the guid.
        val controller = TestHost.launch(link("https://links.example/item/1023"))
        val activity = controller.get()
        assertTrue(showsDetail(activity, "Hrad"))

        // Leaves the detail so that the replay below can be seen.
        activity.supportFragmentManager.popBackStackImmediate()
        assertFalse(activity.navigator.getLastFragment() is DetailFragment)
        // The link's result had not arrived when the app went to the background.
        activity.handleDeeplinkInProgress = true
        controller.pause()
        // With the flag set, a pause and resume must open the item again.
        controller.resume()
        assertTrue(showsDetail(activity, "Hrad"))
    }

    @Test
    fun linkWithoutGuidLandsOnTheDashboard() {
        val activity = TestHost.launch(link("https://links.example/mesto")).get()
        assertTrue(TestHost.waitFor { activity.navigator.isDashboardAdded() })
        // A full second's wait makes sure no detail gets pushed later.
        TestHost.waitFor(1000) { false }
        assertTrue(activity.navigator.getLastFragment() is DashboardFragment)
    }

    @Test
    fun firstLaunchSubscribesTheNotificationSegments() {
        // A first launch (this JVM keeps the prefs and the OneSignal tags of earlier tests).
        listOf("akce", "aktuality").forEach { OneSignalHandler.unsubscribeSegment(it) }
        // Uses commit rather than apply, so the clear is written synchronously before initialize
        // runs.
        CityguidePrefs.prefs.edit().clear().commit()
        (app as App).initialize()
        assertEquals(setOf("akce", "aktuality"), OneSignalHandler.subscribedSegments?.toSet())
    }

    @Test
    fun extenderHidesPushesOfItemsAlreadyOpened() {
        val activity = TestHost.startOnDashboard()
        // The update brings a message with a web page; the user reads it.
        var imported = false
        // Runs the content import directly; only the first callback sets the flag.
        CityguidePreparatorRepository().import(activity, { _, _ -> imported = true }, {})
        assertTrue(TestHost.waitFor { imported })
        activity.navigator.navigateToDetail(itemGuid = 2600)
        assertTrue(showsDetail(activity, "Nový jízdní řád"))
        // Opening the detail records the item as opened.
        assertTrue(CityguidePrefs.isItemOpened(2600))

        // Each push builds a fresh extender service and hands it a title plus JSON additionalData.
        fun push(data: String) = TestHost.handleIntent(Robolectric.buildIntentService(CityguideNotificationExtenderService::class.java).create().get(),
            Intent().putExtra("title", "Tip na výlet").putExtra("additionalData", data))
        push("""{"guid": "2600"}""")
        assertEquals(0, notifications().size)
        push("""{"url": "https://www.example.org/aktuality/jizdni-rad"}""")
        // Neither the opened item's guid nor its web page URL may post a notification.
        assertEquals(0, notifications().size)
        push("""{"guid": "1001"}""")
        push("""{"campaign": "zima"}""")
        // An unopened guid and a push without guid or url each post one, two in total.
        assertEquals(2, notifications().size)
    }

    @Test
    fun appRegistersTheDailyUpdateOnce() {
        // No setup here, so the unique work must already be registered by app startup, exactly
        // once.
        val infos = WorkManager.getInstance().getWorkInfosForUniqueWork("messageWorker").get()
        assertEquals(1, infos.size)
        assertEquals(WorkInfo.State.ENQUEUED, infos[0].state)
        // Reads the WorkSpec from WorkManager's database off the main thread to check the period
        // and the network constraint.
        val spec = TestHost.io { WorkManagerImpl.getInstance()!!.workDatabase.workSpecDao().getWorkSpec(infos[0].id.toString()) }
        assertEquals(TimeUnit.HOURS.toMillis(24), spec.intervalDuration)
        assertEquals(NetworkType.CONNECTED, spec.constraints.requiredNetworkType)
    }

    /** Runs MessagesWorker as WorkManager does, on a worker thread. */
    private fun runWorker(): ListenableWorker.Result {
        val wm = WorkManagerImpl.getInstance()!!
        // Parameters mirror WorkManager's: a random id, empty input, the unique work name as tag,
        // and a run attempt count of 0.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, listOf("messageWorker"), WorkerParameters.RuntimeExtras(), 0,
            wm.configuration.executor, wm.workTaskExecutor, WorkerFactory.getDefaultWorkerFactory(),
            WorkProgressUpdater(wm.workDatabase, wm.workTaskExecutor), WorkForegroundUpdater(wm.processor, wm.workTaskExecutor))
        var result: ListenableWorker.Result? = null
        // doWork blocks, so it runs on its own thread while the test polls for up to 60 s.
        Thread { result = MessagesWorker(app, params).doWork() }.start()
        assertTrue(TestHost.waitFor(60000) { result != null })
        return result!!
    }

    @Test
    fun dailyUpdateImportsAndNotifiesEachNewMessageOnceWhichOpensItsDetail() {
        val activity = TestHost.startOnDashboard()
        // Stores the newest release date already in the database, so only messages released later
        // count as new.
        CityguidePrefs.saveLastMessageReleaseDate(TestHost.io { App.database.itemDao().getLastMessageReleaseDate() })

        assertEquals(ListenableWorker.Result.success(), runWorker())
        assertEquals(1, CityguidePrefs.newMessagesCount)
        val notification = notifications().single()
        assertEquals("Nový jízdní řád", shadowOf(notification).contentTitle)
        assertEquals(ListenableWorker.Result.success(), runWorker())
        // The second run finds nothing newer, so the count stays at one notification.
        assertEquals(1, notifications().size)

        // The notification's PendingIntent is launched as the app would, and it must open that
        // message's detail.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertTrue(showsDetail(TestHost.launch(open).get(), "Nový jízdní řád"))
    }

    @Test
    fun firstDailyUpdateCountsEveryMessageAndNotifiesNone() {
        // No stored date means every message counts as new, yet nothing is notified.
        CityguidePrefs.saveLastMessageReleaseDate(null)
        assertEquals(ListenableWorker.Result.success(), runWorker())
        // The expected count comes straight from the database.
        val messages = App.database.query("SELECT COUNT(*) FROM Item WHERE itemSection = ?", arrayOf(100)).use { it.moveToNext(); it.getInt(0) }
        assertEquals(messages, CityguidePrefs.newMessagesCount)
        assertEquals(0, notifications().size)
    }

    @Test
    fun dailyUpdateRetriesWhenTheContentCannotBeLoaded() {
        // Points the import at a path the server does not serve, so loading fails and the worker
        // must ask for a retry.
        App.config.preparatorUrl = server.url("missing.xml")
        assertEquals(ListenableWorker.Result.retry(), runWorker())
    }
}
