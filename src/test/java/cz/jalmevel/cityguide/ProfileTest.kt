package cz.jalmevel.cityguide

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import com.firebase.ui.auth.AuthUI
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import cz.jalmevel.cityguide.fragment.ProfileFragment
import cz.jalmevel.cityguide.fragment.ProfileFragmentEmailNotVerified
import cz.jalmevel.cityguide.utils.CityguidePrefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast

/** The visible text view under [root] whose text passes [match]. */
internal fun findText(root: View, match: (String) -> Boolean): TextView? {
    // Depth-first search. An invisible view prunes its whole subtree, and a matching TextView wins
    // before its children are looked at. Children are tried in index order.
    fun walk(v: View): TextView? = when {
        v.visibility != View.VISIBLE -> null
        v is TextView && match(v.text.toString()) -> v
        // The sequence is lazy, so siblings after the first match are never visited.
        v is ViewGroup -> (0 until v.childCount).asSequence().mapNotNull { walk(v.getChildAt(it)) }.firstOrNull()
        else -> null
    }
    return walk(root)
}

/**
 * Exact-match overload. An EditText is a TextView, so the tests can locate input fields by their
 * current content.
 */
internal fun findText(root: View, text: String) = findText(root) { it == text }

/** Waits for the text under [root] and taps it (or the row around it that takes the tap). */
internal fun tap(root: View, text: String) {
    // Waits because screens fill asynchronously. The text is the assertion message, so a missing
    // label names itself in the failure.
    assertTrue(text, TestHost.waitFor { findText(root, text) != null })
    var v: View = findText(root, text)!!
    // Climbs to the first ancestor with a click listener or that is a CompoundButton, so a label
    // inside a clickable row taps the row. If none qualifies, the topmost view is clicked.
    while (!v.hasOnClickListeners() && v !is CompoundButton && v.parent is View) v = v.parent as View
    v.performClick()
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ProfileTest {
    private val auth = FirebaseAuth.getInstance()

    /**
     * Signs out after each test so one test's user doesn't carry into the next.
     */
    @After
    fun signOut() = auth.signOut()

    /**
     * The content server is started before the dashboard opens. The activity is returned so tests
     * can reach its navigator.
     */
    private fun startOnDashboard(): MainActivity {
        TestHost.startServer()
        val activity = TestHost.startOnDashboard()
        return activity
    }

    /**
     * Linear scan by title. It returns null when the item is absent, which the waits below treat
     * as not ready yet.
     */
    private fun Menu.findItemByTitle(title: String) = (0 until size()).map { getItem(it) }.firstOrNull { it.title == title }

    private fun shows(activity: Activity, text: String) = TestHost.waitFor { findText(activity.window.decorView, text) != null }
    private fun tap(activity: Activity, text: String) = tap(activity.window.decorView, text)

    @Test
    fun signInFromTheDashboardThenNameSavedAndLogout() {
        val activity = startOnDashboard()
        // Stored token that logout must clear at the end of this test.
        CityguidePrefs.firebaseAuthToken = "token"
        val dashboard = activity.navigator.getLastFragment()!!
        // The menu appears asynchronously, so the test polls for the profile item before selecting
        // it through the activity.
        assertTrue(TestHost.waitFor { dashboard.menu?.findItemByTitle("Profil") != null })
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, dashboard.menu!!.findItemByTitle("Profil")!!)
        // With nobody signed in, the menu route lands on the email-not-verified fragment, which
        // offers sign-in.
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is ProfileFragmentEmailNotVerified })

        tap(activity, "Přihlásit se")
        val signIn = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(AuthUI.ACTION_SIGN_IN, signIn.action)
        // This route asks for the Google and email-link providers, while the link route below asks
        // only for password.
        assertEquals(listOf("google.com", "emailLink"), signIn.getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS))

        val user = FirebaseUser("u1", "jana@example.org", "Jana", null, true)
        auth.signIn(user)
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, Intent())
        assertTrue(shows(activity, "jana@example.org"))
        // The name field is found by its prefilled display name.
        val nameField = findText(activity.window.decorView, "Jana") as EditText
        nameField.setText("Jana Nováková")
        tap(activity, "Uložit")
        assertTrue(TestHost.waitFor { ShadowToast.getTextOfLatestToast() == "Úspěšně uloženo" })
        // Saving writes through to the FirebaseUser object itself.
        assertEquals("Jana Nováková", user.displayName)

        tap(activity, "Odhlásit se")
        assertTrue(shows(activity, "Přihlásit se"))
        assertEquals(null, auth.currentUser)
        // Logout clears the Firebase user and leaves the stored token as an empty string, not
        // null.
        assertEquals("", CityguidePrefs.firebaseAuthToken)
    }

    @Test
    fun unverifiedEmailGetsOneMailThenMoreOnDemandAndVerifiedShowsTheFields() {
        val activity = startOnDashboard()
        // The last argument is false, so the email starts unverified.
        val user = FirebaseUser("u2", "petr@example.org", "Petr", null, false)
        auth.signIn(user)
        activity.navigator.navigate("cityguide://profile")
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is ProfileFragment })
        assertTrue(shows(activity, "Email není ověřen"))
        (activity.navigator.getLastFragment() as ProfileFragment).showData()
        // A fixed 300 ms wait lets any extra mail from the repeated showData call be sent. Only
        // one may have gone out.
        TestHost.waitFor(300) { false }
        assertEquals(1, user.verificationEmailsSent)

        tap(activity, "Poslat aktivační email")
        // The resend counts synchronously, checked right after the tap and before the toast shows.
        assertEquals(2, user.verificationEmailsSent)
        assertTrue(TestHost.waitFor { ShadowToast.getTextOfLatestToast() == "Email odeslán" })

        // The flag is flipped on the user first. The verify button then re-reads it and swaps in
        // the editable fields.
        user.verifyEmail()
        tap(activity, "Ověřit")
        assertTrue(shows(activity, "Petr"))
        (findText(activity.window.decorView, "Petr") as EditText).setText("Petr Malý")
        // No save tap here, because editing the field alone must update the display name.
        assertEquals("Petr Malý", user.displayName)
    }

    @Test
    fun signedOutProfileLinkOffersThePasswordSignIn() {
        val activity = startOnDashboard()
        activity.navigator.navigate("cityguide://profile")
        tap(activity, "Přihlásit se")
        val signIn = shadowOf(activity).nextStartedActivityForResult.intent
        // Signed out, the link route requests only the password provider.
        assertEquals(listOf("password"), signIn.getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS))
        // A cancelled result with no data intent must still be handled and reported by a toast.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null)
        assertTrue(TestHost.waitFor { ShadowToast.getTextOfLatestToast() == "Přihlášení bylo přerušeno" })
    }

    @Test
    fun emailLinkSignsInWithTheLinkAndLandsOnTheProfile() {
        val link = "https://links.example/?mode=signIn&oobCode=abc&apiKey=k"
        val open = Intent(Intent.ACTION_VIEW, Uri.parse(link)).putExtra("source", "mail")
        val activity = TestHost.launch(open).get()
        var started: ShadowActivity.IntentForResult? = null
        // The sign-in activity starts asynchronously after launch, so the test polls and keeps the
        // first started intent.
        assertTrue(TestHost.waitFor { started = shadowOf(activity).nextStartedActivityForResult; started != null })
        val signIn = started!!
        assertEquals(1002, signIn.requestCode)
        // The link must reach FirebaseUI unchanged.
        assertEquals(link, signIn.intent.getStringExtra(AuthUI.EXTRA_EMAIL_LINK))

        // No display name and an unverified email, so the profile must land on the not-verified
        // fragment.
        auth.signIn(FirebaseUser("u3", "eva@example.org", null, null, false))
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, Intent())
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is ProfileFragmentEmailNotVerified })
        // The dashboard must be in the stack beneath the profile as well.
        assertTrue(activity.navigator.isDashboardAdded())
        assertTrue(shows(activity, "eva@example.org"))
    }
}
