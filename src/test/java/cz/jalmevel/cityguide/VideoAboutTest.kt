/*
 * Drives the app's activity under Robolectric through its deep-link navigator and checks the
 * video, about, demo-link and error screens. JUnit creates a new instance for each test, so every
 * test gets its own test server, launched activity and controller, and the init block waits for
 * the dashboard before any test body runs. A test reaches a screen by URL through open or by a
 * navigator method. It then inspects the result through getLastFragment, the view tree and the
 * shadowed main looper.
 */
package cz.jalmevel.cityguide

import android.content.ContextWrapper
import android.content.res.Resources
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import androidx.browser.customtabs.CustomTabsIntent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import cz.jalmevel.cityguide.fragment.AboutFragment
import cz.jalmevel.cityguide.fragment.DeeplinkDemoFragment
import cz.jalmevel.cityguide.fragment.ErrorFragment
import cz.jalmevel.cityguide.fragment.VideoFragment
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VideoAboutTest {
    /**
     * Serves the stream file that the first test links to, and is created before the activity is
     * launched.
     */
    private val server = TestHost.startServer()
    private val controller = TestHost.launch()
    private val activity = controller.get()

    init {
        TestHost.waitFor { activity.navigator.isDashboardAdded() }
    }

    /**
     * Navigates, then passes a condition that never holds, so the wait ends only at its 300 limit.
     * This gives the new fragment time to attach before the caller reads getLastFragment.
     */
    private fun open(url: String) = activity.navigator.navigate(url).also { TestHost.waitFor(300) { false } }

    /**
     * Reads the private playlistUrl field by reflection, so renaming or retyping that field makes
     * this throw instead of returning a value to compare.
     */
    private fun playlistOf(f: VideoFragment) =
        VideoFragment::class.java.getDeclaredField("playlistUrl").apply { isAccessible = true }.get(f) as Uri

    /**
     * Searches the view tree depth-first for the first TextView whose text contains the phrase.
     * The lazy sequence stops at the first match, and null means no view matched.
     */
    private fun textViewWith(v: View, text: String): TextView? = when {
        v is TextView && v.text.contains(text) -> v
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { textViewWith(v.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    @Test
    fun videoPlaysTheLinkedStreamKeepsItsPositionAndReleasesThePlayerOnLeaving() {
        val stream = server.url("files/video.m3u8")
        activity.navigator.navigate("cityguide://video?url=$stream")
        fun spinner() = (activity.navigator.getLastFragment() as? VideoFragment)?.view?.findViewById<View>(R.id.loading)
        var buffering = false
        // Runs queued main-looper tasks one at a time so the spinner is caught while it is
        // visible, which a wait that drains the whole queue could skip past. The loop stops once
        // the spinner has shown, when the queue is idle, or after 500 tasks.
        for (i in 0 until 500) {
            if (spinner()?.visibility == View.VISIBLE) buffering = true
            if (buffering || shadowOf(Looper.getMainLooper()).isIdle) break
            shadowOf(Looper.getMainLooper()).runOneTask()
        }
        assertTrue(buffering)
        assertTrue(TestHost.waitFor { spinner()?.visibility == View.GONE })
        val video = activity.navigator.getLastFragment() as VideoFragment
        assertEquals(stream, playlistOf(video).toString())

        val playerView = video.view!!.findViewById<PlayerView>(R.id.video_view)
        // Seeks to 42000 ms, then takes the activity through pause, stop, start and resume. The
        // player read after resume must still report that position.
        playerView.player.seekTo(0, 42000)
        controller.pause().stop()
        controller.start().resume()
        val player = playerView.player
        assertEquals(42000, player.currentPosition)

        // Leaving the screen must put the player captured above into STATE_IDLE.
        activity.onBackPressed()
        TestHost.waitFor(300) { false }
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }

    @Test
    fun videoWithoutLinkPlaysTheFallbackStream() {
        activity.navigator.navigateToVideo()
        TestHost.waitFor(300) { false }
        val video = activity.navigator.getLastFragment() as VideoFragment
        assertTrue(playlistOf(video).toString().endsWith(".m3u8"))
    }

    @Test
    fun aboutShowsLogoScaledToTheDisplayTitleAndText() {
        open("cityguide://about")
        val about = activity.navigator.getLastFragment() as AboutFragment
        val texts = TestHost.screenTexts(activity)
        assertTrue(texts.contains(activity.getString(R.string.about_title)))
        assertTrue(texts.any { it.startsWith(activity.getString(R.string.about_text).take(20)) })
        val logo = about.w.adapter!!.model.filterIsInstance<ImageWidget>().single()
        // The expected height is 162 times the display width divided by 320, truncated to an int;
        // for example, a 480 px wide display gives 243.
        assertEquals((162 * DisplayUtils.getDisplayWidthPx().toFloat() / 320).toInt(), logo.heightPx)

        val textView = textViewWith(activity.window.decorView, "webu provozovatele")!!
        val link = (textView.text as Spanned).getSpans(0, textView.text.length, ClickableSpan::class.java).single()
        link.onClick(textView)
        // Clicking the span starts an activity. The Custom Tabs session extra shows that the
        // intent was built with CustomTabsIntent.
        val tab = shadowOf(activity.application).nextStartedActivity
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))
        assertEquals("https://www.demo-company.example", tab.dataString)
    }

    @Test
    fun demoLinksScreenShowsItsButtons() {
        open("cityguide://demo_deeplink")
        assertTrue(activity.navigator.getLastFragment() is DeeplinkDemoFragment)
        assertTrue(TestHost.screenTexts(activity).containsAll(listOf("Facebook Page", "Facebook Group", "Instagram", "YouTube", "Twitter")))
    }

    @Test
    fun dashboardThatCannotBeMadeShowsTheErrorScreen() {
        val res = activity.resources
        // Wraps the activity so that only dashboard_default_class is replaced, with a fragment
        // class name the test expects not to exist. Every other string still comes from the real
        // resources.
        val noDashboard = object : ContextWrapper(activity) {
            override fun getResources() = object : Resources(res.assets, res.displayMetrics, res.configuration) {
                override fun getString(id: Int) =
                    if (id == R.string.dashboard_default_class) "cz.jalmevel.cityguide.fragment.NoDashboard" else res.getString(id)
            }
        }
        activity.navigator.navigateToDashboard(noDashboard)
        TestHost.waitFor(300) { false }
        assertTrue(activity.navigator.getLastFragment() is ErrorFragment)
        assertTrue(TestHost.screenTexts(activity).contains("ERROR"))
    }
}
