/*
 * Shows one survey item as a list of question widgets, then lets the user send their answers once,
 * tagged with an email address. newInstance stores the item guid and section colour in the
 * arguments, and onCreate reads the colour back. showData posts the guid to the view model and
 * observes the full item; each time the item arrives, logic rebuilds the widget list. The send
 * menu action opens the email dialog only while CityguidePrefs has not recorded the survey as
 * sent. On success, sendResult calls afterSent, which records the guid as sent and leaves the
 * screen.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.android.example.github.api.ApiErrorResponse
import com.android.example.github.api.ApiResponse
import com.android.example.github.api.ApiSuccessResponse

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.QuestionWithAnswers
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.OneSignalUtils
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.ColorsUtils
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import java.text.SimpleDateFormat
import java.util.Locale

class SurveyDetailFragment : BaseDynamicWidgetFragmentV2() {

    /**
     * The argument keys here, SECTION_COLOR and the literal "itemGuid", must match the keys read
     * in onCreate and showData.
     */
    companion object {
        const val SECTION_COLOR = "SECTION_COLOR"

        fun newInstance(
            itemGuid: Long,
            sectionColor: Int
        ): SurveyDetailFragment {

            val fragment = SurveyDetailFragment()
            val bundle = Bundle()

            bundle.putLong("itemGuid", itemGuid)
            bundle.putInt(SECTION_COLOR, sectionColor)
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Stays null until logic copies it from the loaded item, so the send action does nothing
     * before data arrives.
     */
    var itemGuid: Long? = null
    var item:ItemFull? = null

    override fun prepareNavigation(activity:FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as MainActivity).supportActionBar?.setTitle("Detail")
        activity.handleBottomNavigation(false)
    }

    override fun onCreateOptionsMenu(menu:Menu, inflater:MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        createMenuItem(
            "Odeslat",
            Icon("assets://send", getAppContext().getETColor(R.color.toolbarMenuItemTint)).drawable
        ){
            if (itemGuid != null) {
                // After afterSent stores the guid, this check keeps the dialog from opening again,
                // so a survey is sent at most once from this screen.
                if(!CityguidePrefs.isSurveySent(itemGuid!!))
                    showDialog()
            }
        }
    }


    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent, so a fragment built without newInstance
        // gets colour 0 instead of skipping this block.
        arguments?.getInt(SECTION_COLOR)?.let{
            sectionColor = it
            sectionColorDark = ColorsUtils.darken(it, 12)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pb = view.findViewById<ProgressBar>(R.id.progressBar)
        // This relies on onCreate having set sectionColor, which Android runs before
        // onViewCreated.
        pb.indeterminateDrawable?.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN)
        // The loading state lasts until logic calls hideLoading after the first item is built.
        w.showLoading()
    }

    /**
     * Walks the sorted attributes and groups each answer under the most recent question, emitting
     * a question widget only when the next question starts or the loop ends. Example: with Q1, A2,
     * A3, Q4, A5, Q1 is emitted with two answers when Q4 is seen, and Q4 is emitted with one
     * answer after the loop. Answers sorted before any question are dropped, because last is still
     * null.
     */
    private fun logic() {
        if (item == null) return
        val model = MyDynamicWidgetListModel()
        itemGuid = item?.guid

        // The widgets receive the negation of this flag, so they get true only while the survey is
        // still unsent.
        val isSended = if (itemGuid!=null) CityguidePrefs.isSurveySent(itemGuid!!) else false

        item?.title?.let{
            model.add(W.detailHeaderWidget(it).also { it.paddingBottomPx = 0 })
        }

        item?.subtitle?.let{ subtitle->
            model.add(TextWidget().also {
                it.text = subtitle
                it.paddingTopPx = 0
                it.paddingBottomPx = 0
            })
        }

        // Only survey questions and answers are kept, ordered by their sortIndex, so each answer
        // must sort after the question it belongs to.
        val attrs = extractAttrs(item, AttributeType.SURVEY_QUESTION, AttributeType.SURVEY_ANSWER).sortedBy { it.sortIndex }
        if(attrs.isNotEmpty()) {
            var last: QuestionWithAnswers? = null
            attrs.forEach { at->
                when{
                    at.type == AttributeType.SURVEY_QUESTION.value -> {
                        last?.let {
                            model.add(W.surveyQuestionWidget(it, item?.guid, !isSended))
                            model.add(W.separatorWidget())
                        }
                        last = QuestionWithAnswers(
                            at.text ?: throw IllegalStateException("Wrong XML: Question without text.\n $at")
                        )
                    }
                    at.type == AttributeType.SURVEY_ANSWER.value -> {
                        last?.let {
                            // If the answers list is null, the answer is silently lost.
                            it.answers?.add(at.text ?: throw IllegalStateException("Wrong XML: Answer without text.\n $at"))
                        }
                    }
                }
            }
            //try to go for last question
            last?.let {
                model.add(W.surveyQuestionWidget(it, item?.guid, !isSended))
                model.add(W.separatorWidget())
            }
        }
        // The model is rebuilt from scratch on every item emission, so it always reflects the
        // latest item and is never appended to.
        w.adapter?.updateData(model)
        w.hideLoading()
    }

    /**
     * The guid is posted before observing, so the view model's item lookup can start from it.
     * Every later emission re-runs logic.
     */
    override fun showData() {
        ViewModelProviders.of(this).get(CityguideViewModel::class.java).let {
            arguments?.getLong("itemGuid")?.let { guid ->
                it.getItemGuid().postValue(guid)
                it.getItemEager().observe(this@SurveyDetailFragment, Observer<ItemFull> { item->
                    this@SurveyDetailFragment.item = item
                    logic()
                })
            }
        }
    }

    @Deprecated("opakuje se v detailu")
    fun extractAttrs(item:ItemFull?, vararg types: AttributeType):List<Attribute> {
        return if(item != null) {
            item.attributes?.filter {
                types.map{it.value}.contains(it.type)
            } ?: listOf()
        } else {
            listOf()
        }
    }

    private fun showDialog() {
        val et = EditText(activity)

        et.setHint(R.string.survey_enter_email)
        // Combining the class and variation flags gives an email keyboard for a plain text field.
        et.inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS or InputType.TYPE_CLASS_TEXT

        activity?.let{ activity ->
            AlertDialog.Builder(activity)
                .setTitle(R.string.survey_sending_answers)
                .setView(et)
                .setPositiveButton(R.string.survey_send){dialog, id->
                    val email = et.text.toString()
                    // An invalid address only shows a toast. The positive button still closes the
                    // dialog, so the user must reopen it from the menu.
                    if (isEmail(email)) {
                        sendResult(email)
                    } else {
                        Toast.makeText(
                            getAppContext(),
                            R.string.survey_valid_email_or_login,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                .setNegativeButton("Zpět", null)
                .create().show()
        }
    }


    /**
     * Returns silently, with no message, if the guid, end date, title or stored answers are
     * missing.
     */
    private fun sendResult(email: String) {
        val itemGuid = itemGuid ?: return
        val endTime = item?.endDate ?: return
        // The end date is formatted in the device's default locale, not a fixed one.
        val timeString = SimpleDateFormat(FormatterUtils.FMT_DD_MM_YYYY_HH_MM_SS, Locale.getDefault()).format(endTime)
        val title = item?.title ?: return
        val treeMap = CityguidePrefs.getSurveyForGuid(itemGuid) ?: return

        val map =  mutableMapOf<String, String>()
        // Flattens the stored map into indexed form fields. Two entries give questions[0],
        // answers[0], questions[1] and answers[1], in the map's iteration order, with each key as
        // the question and its value as the answer.
        treeMap.entries.forEachIndexed { i, entry ->
            map.put("questions[$i]", entry.key)
            map.put("answers[$i]", entry.value)
        }

        CityguideClient.surveyInstance
            .sendSurvey(
                c.surveysUrl,
                email,
                title,
                map,
                timeString,
                OneSignalUtils.getId()
            ).observe(this@SurveyDetailFragment, Observer<ApiResponse<String>>{ response ->
                when{
                    response is ApiSuccessResponse -> {
                        Toast.makeText(
                            getAppContext(),
                            "Vaše odpovědi na anketu byly úspěšně odeslány.",
                            Toast.LENGTH_SHORT
                        ).show()
                        afterSent()
                    }
                    response is ApiErrorResponse ->
                        when(response.errorCode) {
                            // Only a 403 shows the server's own message. Every other error code,
                            // and any response that is neither success nor error, shows the
                            // generic connection message.
                            403 -> {
                                Toast.makeText(
                                    getAppContext(),
                                    response.errorMessage,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                            else -> {
                                Toast.makeText(
                                    getAppContext(),
                                    "Došlo k chybě. Překontrolujte připojení k Internetu a zkuste znovu odeslat později.",
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }

                    else -> Toast.makeText(
                        getAppContext(),
                        "Došlo k chybě. Překontrolujte připojení k Internetu a zkuste znovu odeslat později.",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * Marking the guid as sent is what disables the send action when the item is opened again. The
     * screen is then closed via the back action.
     */
    private fun afterSent() {
        itemGuid?.let {
            CityguidePrefs.addSendedSurvayForGuid(it)
            CityguidePrefs.itemOpened(it)
        }
        activity?.onBackPressed()
    }


    fun isEmail(email: String): Boolean {

        return if (email.isNotEmpty()) {
            // Regex.matches must match the whole string, so at least one character is needed on
            // each side of an @. "a@b" passes, because the dotted group is optional, while "@b"
            // and "a@" fail.
            val expression = ".+@.+(\\..+)*"
            val pattern = Regex(expression)
            return pattern.matches(email)
        }
        else {
            false
        }
    }
}
