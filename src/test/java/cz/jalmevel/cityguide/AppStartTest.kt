/*
 * Launches the app from its launcher intent and checks that the dashboard shows at least as many
 * rows as there are dashboard sections in the database.
 */
package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.fragment.DashboardFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherIntentEndsOnDashboardWithTheSampleSections() {
        TestHost.startServer()
        val activity = TestHost.launch().get()
        assertTrue(TestHost.waitFor { activity.navigator.isDashboardAdded() })
        TestHost.waitFor(500) { false }
        // Reads the titles of all dashboard-type sections from the database. generateSequence
        // stops when moveToNext returns false, and use closes the cursor.
        val dashboardTitles = App.database.query("SELECT title FROM Section WHERE type = ?",
            arrayOf(SectionType.DASHBOARD.value)).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        val dashboard = activity.navigator.getLastFragment() as DashboardFragment
        assertTrue(dashboardTitles.isNotEmpty())
        // Compared with >=, so an adapter holding extra rows beyond the dashboard sections still
        // passes.
        assertTrue((dashboard.w.adapter?.itemCount ?: 0) >= dashboardTitles.size)
    }
}
