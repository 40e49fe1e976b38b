/*
 * Robolectric tests cover the survey of item 1042 against the stub server's SurveyService. open()
 * opens the survey and waits for its five radio buttons. It then expands every question by tapping
 * its title and returns the SurveyDetailFragment. send() fills the e-mail dialog, confirms it and
 * returns the resulting toast text. After each test, the server's stored submissions and the local
 * survey preferences are cleared, so a sent survey from one test does not block or change the
 * next.
 */
package cz.jalmevel.cityguide

import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import android.widget.RadioButton
import android.view.View
import android.view.ViewGroup
import contentserver.SurveyService
import cz.jalmevel.cityguide.fragment.BaseFragment
import cz.jalmevel.cityguide.fragment.SurveyDetailFragment
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.widget.SurveyQuestionWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SurveyTest {
    /**
     * JUnit creates a new instance for each test, so these initialisers start the server and
     * launch the app once per test, with the server first so the launch uses its URLs.
     */
    private val server = TestHost.startServer()
    private val activity = TestHost.startOnDashboard()

    @After
    fun forget() {
        // The submissions are cleared while holding the server object's lock.
        synchronized(server) { SurveyService.submissions.clear() }
        // commit writes synchronously, so the next test starts without the sent flag.
        CityguidePrefs.prefsSurvey.edit().clear().commit()
    }

    private fun open(): SurveyDetailFragment {
        val item = TestHost.io { App.database.itemDao().loadByGuidOrUrl(1042, "") }!!
        // surveyAction returns an action, which is invoked at once to open the survey.
        surveyAction(activity.navigator, item)()
        TestHost.waitFor { radios().size == 5 }
        // the questions open on a tap on their title
        radios().map { (it.parent.parent as View).findViewById<View>(R.id.titleLinearLayout) }.distinct().forEach { it.performClick() }
        return activity.navigator.getLastFragment() as SurveyDetailFragment
    }

    /**
     * Collects every radio button on the window depth-first, including disabled ones.
     */
    private fun radios(): List<RadioButton> {
        val found = mutableListOf<RadioButton>()
        fun walk(v: View) {
            if (v is RadioButton) found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return found
    }

    private fun tapMenu(f: BaseFragment, title: String) {
        val menu = f.menu!!
        f.onOptionsItemSelected((0 until menu.size()).map { menu.getItem(it) }.first { it.title == title })
    }

    /** Sends the survey with [email] from the e-mail dialog and returns the toast. */
    private fun send(f: SurveyDetailFragment, email: String): String {
        // Clearing earlier toasts makes the wait below see only the toast of this send.
        ShadowToast.reset()
        tapMenu(f, "Odeslat")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        TestHost.waitFor { dialog.isShowing }
        // Finds the first EditText in the dialog depth-first.
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(dialog.window!!.decorView)!!.setText(email)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(TestHost.waitFor { ShadowToast.getLatestToast() != null })
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun answeredSurveyIsSentAndReopensReadOnly() {
        val f = open()
        radios().first { it.text == "Občas" }.performClick()
        radios().first { it.text == "Ano" }.performClick()
        assertEquals("Vaše odpovědi na anketu byly úspěšně odeslány.", send(f, "jana@example.org"))
        val sent = SurveyService.submissions.single()
        assertEquals(mapOf("Jak často parkujete v centru?" to "Občas", "Chcete více parkovacích míst?" to "Ano"), sent.answers)
        assertEquals("Anketa o parkování", sent.title)
        // After a successful send the survey screen closes; open() then shows it again from the
        // stored state.
        TestHost.waitFor { activity.navigator.getLastFragment() !is SurveyDetailFragment }
        open()
        // The reopened survey is read-only and keeps the sent answer checked.
        assertTrue(radios().none { it.isEnabled })
        assertTrue(radios().first { it.text == "Občas" }.isChecked)
    }

    @Test
    fun secondSendFromTheSameAddressShowsTheServersRefusal() {
        val f = open()
        radios().first { it.text == "Denně" }.performClick()
        send(f, "petr@example.org")
        TestHost.waitFor { activity.navigator.getLastFragment() !is SurveyDetailFragment }
        // The local sent flag is cleared, so the app allows the second send and the refusal has to
        // come from the server.
        CityguidePrefs.prefsSurvey.edit().clear().commit()
        val again = open()
        radios().first { it.text == "Nikdy" }.performClick()
        // The second address differs only in letter case, yet the server refuses it and quotes the
        // first address as it was sent.
        assertEquals("Z adresy petr@example.org už byla tato anketa vyplněna.", send(again, "Petr@example.org"))
        assertEquals(1, SurveyService.submissions.size)
        // After a refusal, the survey is not marked as sent.
        assertFalse(CityguidePrefs.isSurveySent(1042))
    }

    @Test
    fun addressWithoutAtOrDomainIsRejected() {
        val f = open()
        radios().first { it.text == "Denně" }.performClick()
        assertEquals(activity.getString(R.string.survey_valid_email_or_login), send(f, "jana.example.org"))
        assertTrue(SurveyService.submissions.isEmpty())
        // An address needs a part on both sides of "@": "a@b" passes, while "@b" and "a@" do not.
        assertTrue(f.isEmail("a@b") && !f.isEmail("@b") && !f.isEmail("a@"))
    }

    @Test
    fun questionWithoutATintColourShowsItsAnswers() {
        // No tint colour is set on the widget, and its two answers must still become two radio
        // buttons.
        val question = SurveyQuestionWidget().apply { questionWitAnswers = QuestionWithAnswers("Parkujete v centru?").apply { answers = mutableListOf("Ano", "Ne") } }
        val holder = MyDynamicWidget.DynamicViewHolder(LayoutInflater.from(activity).inflate(question.viewLayoutId, FrameLayout(activity), false))
        question.bind(holder)
        assertEquals(2, holder.itemView.findViewById<RadioGroup>(R.id.itemsRadioGroup).childCount)
    }
}
