/*
 * The helpers are used in a fixed order: startServer sets the config URLs before launch or
 * startOnDashboard reads them. Afterwards, waitFor advances the main looper while polling, and io
 * runs database work on a separate thread and rethrows its failure on the caller's thread.
 */
package cz.jalmevel.cityguide

import android.app.Activity
import android.app.IntentService
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import contentserver.ContentServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.util.ReflectionHelpers

/** What the tests and the launcher do as the app's host: the content server, the start, the screen. */
object TestHost {

    /** Starts the stub content server and points the config's URL settings at it. */
    fun startServer(): ContentServer {
        val server = ContentServer.start()
        App.config.apply {
            // The content import file sits at the server's root, and the JSON services sit under
            // services/.
            preparatorUrl = server.url("database.xml")
            clientBaseUrl = server.url("")
            departsUrl = server.url("services/bus_departures")
            surveysUrl = server.url("services/surveys")
            ticketSendUrl = server.url("services/send_report")
            ticketListUrl = server.url("services/my_defects")
            bookingDaysUrl = server.url("services/booking_days")
            bookingTermsUrl = server.url("services/booking_terms")
            bookingSendUrl = server.url("services/booking_send")
            mhdUrl = server.url("services/mhd_positions")
            parkingUrl = server.url("services/parking")
        }
        return server
    }

    /** Starts MainActivity from the launcher intent (or [intent]), as the launcher does. */
    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        val context = RuntimeEnvironment.getApplication()
        // Without an intent, the package manager's launcher intent is used; the !! fails at once
        // if the app declares no launcher activity.
        val start = intent ?: context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // setup takes the activity through create, start and resume; visible attaches its window,
        // so views are laid out and can receive clicks.
        return Robolectric.buildActivity(MainActivity::class.java, start).setup().visible()
    }

    /** Launches the app and lets it run until the import has shown the dashboard. */
    fun startOnDashboard(): MainActivity = launch().get().also { activity ->
        check(waitFor { activity.navigator.isDashboardAdded() }) { "the dashboard did not show" }
    }

    /** Runs the main looper (and lets background work go on) until [done] or the timeout. */
    fun waitFor(timeoutMs: Long = 20000, done: () -> Boolean): Boolean {
        // The timeout uses wall-clock time, because background threads progress in real time. With
        // the default 20000 ms and 20 ms sleeps, the predicate is checked roughly a thousand times
        // at most.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // idle runs every task on the main looper that is due; the 20 ms sleep after it gives
            // background threads time to post results.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Runs [block] off the main thread, as the app's own database reads do. */
    fun <T> io(block: () -> T): T {
        var result: Result<T>? = null
        // join blocks until the block has finished, which also makes the result written on the
        // worker thread visible here; runCatching carries an exception across, so getOrThrow
        // rethrows it on the calling thread.
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /** The texts of the visible text views on the activity's window. */
    fun screenTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            // A view that is not visible is skipped together with its whole subtree.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }

    /** Runs an IntentService's onHandleIntent on a worker thread, as IntentService does. */
    fun handleIntent(service: IntentService, intent: Intent) = io {
        // onHandleIntent is called through reflection and runs on io's worker thread, so it never
        // blocks the main looper.
        ReflectionHelpers.callInstanceMethod<Unit>(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent::class.java, intent))
    }
}
