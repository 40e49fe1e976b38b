/*
 * Robolectric tests for the feelings map, where signed-in users place a feeling of a chosen type
 * on the map and each placement uses up one of their votes for that type. `openFeelingMap` starts
 * the server, grants fine location, opens section 120 and waits until the map's symbol manager
 * exists. `openPanel` expands the type panel and returns its radio buttons. Votes are kept in
 * `FeelingsService.feelings`, which both the tests and the server answers use, and `reset` clears
 * it and signs out after each test so no votes or user carry over. The last test calls the
 * feelings API directly and checks the 401 answers.
 */
package cz.jalmevel.cityguide

import android.Manifest
import android.content.DialogInterface
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.android.example.github.api.ApiErrorResponse
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.GetTokenResult
import com.mapbox.mapboxsdk.geometry.LatLng
import contentserver.FeelingsService
import cz.jalmevel.cityguide.fragment.FeelingMapFragment
import cz.jalmevel.cityguide.preparator.CityguideClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeelingMapTest {

    @After
    fun reset() {
        FirebaseAuth.getInstance().signOut()
        FeelingsService.feelings.clear()
    }

    private fun openFeelingMap(): Pair<MainActivity, FeelingMapFragment> {
        TestHost.startServer()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = TestHost.startOnDashboard()
        val section = TestHost.io { App.database.sectionDao().loadBriefByGuidOrUrl(120, "")!! }
        activity.navigator.navigate(section)
        lateinit var fragment: FeelingMapFragment
        // A non-null symbol manager means the map has finished loading, and markers and the panel
        // can be used.
        assertTrue(TestHost.waitFor {
            (activity.navigator.getLastFragment() as? FeelingMapFragment)?.also { fragment = it }?.symbolManager != null
        })
        return activity to fragment
    }

    private fun typeButtons(fragment: FeelingMapFragment): List<RadioButton> {
        // Before the panel has loaded its types the layout has no RadioGroup child, and this
        // returns an empty list for the caller to poll.
        val group = fragment.requireView().findViewById<LinearLayout>(R.id.feelingTypesLinearLayout).getChildAt(0) as? RadioGroup
            ?: return emptyList()
        return (0 until group.childCount).map { group.getChildAt(it) as RadioButton }
    }

    private fun openPanel(fragment: FeelingMapFragment): List<RadioButton> {
        fragment.requireView().findViewById<LinearLayout>(R.id.headerInfoWindoLinearLayout).performClick()
        assertTrue(TestHost.waitFor { typeButtons(fragment).isNotEmpty() })
        return typeButtons(fragment)
    }

    private fun latestDialogMessage() =
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)?.text.toString()

    @Test
    fun signedInUserSendsAFeelingThatSpendsAVote() {
        val (_, fragment) = openFeelingMap()
        FirebaseAuth.getInstance().signIn(FirebaseUser("user-1", "jana@example.org", "Jana", null, true))
        val types = openPanel(fragment)
        // Each label shows the votes left and the total for that type; the signed-in user starts
        // with all of them.
        assertEquals(listOf("Bezpečně (3/3)", "Nebezpečně (3/3)", "Hlučně (1/1)"), types.map { it.text.toString() })

        types[2].performClick()
        fragment.requireView().findViewById<TextView>(R.id.commentTextView).performClick()
        TestHost.waitFor(500) { false }
        val commentDialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Walks the dialog's view tree level by level: each step replaces the current views with
        // all their children, and the sequence ends at the first level with none. The first
        // EditText found gets the comment.
        val edit = generateSequence(listOf(commentDialog.window!!.decorView)) { views ->
            views.flatMap { v -> (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<android.widget.EditText>().first()
        edit.setText("Rušná křižovatka")
        commentDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(TestHost.waitFor { fragment.requireView().findViewById<TextView>(R.id.commentTextView).text.toString() == "Rušná křižovatka" })
        // The marker is placed by hand, since the test has no real location to put it at.
        fragment.infoMarker!!.latLng = LatLng(49.3095, 14.1490)
        fragment.requireView().findViewById<TextView>(R.id.sendButton).performClick()

        assertTrue(TestHost.waitFor { ShadowToast.getTextOfLatestToast() == "Pocit byl úspěšně odeslán." })
        val sent = FeelingsService.feelings.single()
        // The third type sends type id 3, and the longitude reads "14.149" because
        // `Double.toString` drops the trailing zero of 14.1490.
        assertEquals(listOf("user-1", "3", "49.3095", "14.149", "Rušná křižovatka"),
            listOf(sent.uid, sent.typeId.toString(), sent.latitude.toString(), sent.longitude.toString(), sent.description))
        // After a successful send the panel collapses and the placed marker is removed.
        assertFalse(fragment.isExpanded)
        assertEquals(null, fragment.infoMarker)

        val again = openPanel(fragment)
        // The single vote for the third type is used up, so that type is shown with 0 left and
        // disabled, and the first type is selected instead.
        assertEquals("Hlučně (0/1)", again[2].text.toString())
        assertFalse(again[2].isEnabled)
        assertTrue(again[0].isChecked)
    }

    @Test
    fun refusedFeelingShowsTheServersMessageAndSignedOutUserIsSentToProfile() {
        val (activity, fragment) = openFeelingMap()
        fragment.requireView().findViewById<LinearLayout>(R.id.headerInfoWindoLinearLayout).performClick()
        TestHost.waitFor(300) { false }
        // Signed out, opening the panel shows the sign-in dialog instead and the panel stays
        // collapsed.
        assertTrue(latestDialogMessage().startsWith("Pro přidávání pocitů je nutné být přihlášen."))
        assertFalse(fragment.isExpanded)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The dialog's positive button leaves the map; back brings the same screen back.
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() !is FeelingMapFragment })
        activity.onBackPressed()
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is FeelingMapFragment })

        FirebaseAuth.getInstance().signIn(FirebaseUser("user-2", "petr@example.org", "Petr", null, true))
        val map = activity.navigator.getLastFragment() as FeelingMapFragment
        val types = openPanel(map)
        types[2].performClick()
        // the last vote of the type is spent from another device meanwhile
        FeelingsService.feelings.add(FeelingsService.Feeling("user-2", 3, 49.31, 14.15, ""))
        map.requireView().findViewById<TextView>(R.id.sendButton).performClick()
        assertTrue(TestHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && latestDialogMessage().startsWith("Pro pocit") })
        // The refusal text comes from the server's answer and is shown as it is in a dialog.
        assertEquals("Pro pocit Hlučně už nemáte žádné hlasy.", latestDialogMessage())
        // On refusal the panel stays open, and nothing is added to the list beyond the feeling put
        // there above.
        assertTrue(map.isExpanded)
        assertEquals(1, FeelingsService.feelings.size)
    }

    @Test
    fun refusalWithoutAUserOrAFreshTokenComesBackAsTheServersAnswer() {
        TestHost.startServer()
        // Observes `getFeelingTypes` with a new observer on each call and polls until the first
        // answer arrives.
        fun answer(): Any? {
            var got: Any? = null
            CityguideClient.feelingsInstance.getFeelingTypes().observeForever { got = it }
            TestHost.waitFor { got != null }
            return got
        }
        // With nobody signed in the request is answered with 401.
        assertEquals(401, (answer() as ApiErrorResponse<*>).errorCode)
        // the token cannot be refreshed (no network)
        FirebaseAuth.getInstance().signIn(object : FirebaseUser("user-3", "eva@example.org", "Eva", null, true) {
            override fun getIdToken(forceRefresh: Boolean) =
                if (forceRefresh) Tasks.forException<GetTokenResult>(java.io.IOException("offline")) else super.getIdToken(false)
        })
        // When the forced token refresh fails, the request still goes out and the 401 comes back
        // as an API error, not as an exception.
        assertEquals(401, (answer() as ApiErrorResponse<*>).errorCode)
    }
}
