/*
 * Shows a booking form for one item and sends it to the server through CityguideClient. On the
 * first showData call the free days are fetched into loadedDays, and then showData runs again to
 * build the form: contact fields, a date field, a hidden time picker and a send button. Each edit
 * writes into the booking held by viewModel and calls checkSendEnabled. Picking a date through
 * DateFieldClickListener calls getTerms, which fills the time picker and reveals it. send posts
 * the booking, and on success a dialog appears whose OK button leaves the screen.
 */
package cz.jalmevel.cityguide.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.android.example.github.api.ApiErrorResponse
import com.android.example.github.api.ApiSuccessResponse
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.widget.NoDataWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.observeOnce
import cz.jalmevel.et_kutils.toPlainTextRequestBody
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextPickerWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import timber.log.Timber
import java.util.Date
import java.util.TreeMap

class BookingFragment : BaseDynamicWidgetFragmentV2() {

    /**
     * Free days as strings from the server. Null means they have not been fetched yet, which makes
     * showData call getDays instead of building the form. It is internal so DateFieldClickListener
     * can limit the picker to these days.
     */
    internal var loadedDays: List<String>? = null
    /**
     * Times for the last picked date, replaced on each getTerms success.
     */
    private var loadedTerms: List<String>? = null

    /**
     * Kept so getTerms and checkSendEnabled can update these widgets after showData has built
     * them; both stay null until then.
     */
    private var selectTimeWidget: TextPickerWidget<String>? = null
    private var sendButtonWidget: RoundedButtonWidget? = null

    private var item: ItemFull? = null

    /**
     * Value of the item's BOOKING attribute, sent with every request; it stays 0 when the
     * attribute is absent or its value cannot be parsed.
     */
    private var cinnostId = 0L
    /**
     * The item's guid, also sent with every request; it is 0 when missing.
     */
    private var attributeItem = 0L

    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)

        (activity as? MainActivity)?.let {
            it.showToolbar(
                title = sectionTitle,
                showBack = true
            )

            // Falls back to the fixed title when no item was passed.
            it.supportActionBar?.title = item?.title ?: "Rezervace"
            it.handleBottomNavigation(false)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {

        // If toLong throws on a non-numeric value, item has already been assigned, so only
        // cinnostId is left at 0.
        try {
            arguments?.let { b ->

                b.getSerializable("BUNDLE_ITEM")?.let { o ->
                    item = o as? ItemFull
                    cinnostId =
                            item?.attributes?.firstOrNull { it.type == AttributeType.BOOKING.value }?.value?.toLong()
                                ?: 0L
                    attributeItem = item?.guid ?: 0L
                }
            }
        } catch (e: Exception) {
            // a malformed booking id is ignored
        }

        // Arguments are read first, so item and both ids are set before the base class continues.
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Shown after a successful send; its OK button calls onBackPressed, which leaves the form.
     */
    private fun showInformationDialog() {
        activity?.let { a ->
            val dialog = AlertDialog.Builder(a)
                .setMessage(R.string.booking_confirmation_text)
                .setTitle(R.string.booking_confirmation_title)
                .setPositiveButton(R.string.booking_confirmation_ok,
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            this@BookingFragment.activity?.onBackPressed()
                        }
                    })
                .create()
            dialog.show()

        }
    }

    /**
     * Fetches the bookable days. On success loadedDays becomes a list, possibly empty, and
     * showData is called again, this time building the form. On a network outage loadedDays stays
     * null and the list shows a no-internet message instead; other errors are only logged. Loading
     * is hidden in every case.
     */
    private fun getDays() {

        w.showLoading()

        CityguideClient.instance.getBookingDates(
            c.bookingDaysUrl,
            cinnostId.toPlainTextRequestBody(),
            attributeItem.toPlainTextRequestBody()
        ).observeOnce(Observer { response ->

            when (response) {

                is ApiSuccessResponse -> {

                    val result = response.body

                    // Keeps only BOOKING_DAY attributes and drops those with a null value. An answer
                    // without entities or attributes gives no day, so showData builds the form.
                    loadedDays = result.entities?.attribute?.filter { it.type == AttributeType.BOOKING_DAY.value }
                        ?.mapNotNull { it.value } ?: listOf()
                    showData()
                } is ApiErrorResponse -> {
                    if (response.isNetworkUnavailable) {

                        w.adapter?.updateData(
                            MyDynamicWidgetListModel().apply {
                                add(NoDataWidget().apply {
                                    text = getString(R.string.error_no_internet_general)
                                })
                            })

                        registerRefreshObserver()
                    } else {
                        Timber.i("Booking: not success")
                    }
                }
                else -> {
                    Timber.i("Booking: not success 2")
                }
            }

            hideLoading()
        })
    }

    /**
     * Requests the free times for the given date, formatted with FMT_DD_M_YYYY. Only a success
     * changes anything; errors leave the picker as it was.
     */
    internal fun getTerms(date: Date) {

        w.showLoading()

        CityguideClient.instance.getBookingTerms(
            c.bookingTermsUrl,
            cinnostId.toPlainTextRequestBody(),
            date.toString(FormatterUtils.FMT_DD_M_YYYY).toPlainTextRequestBody(),
            attributeItem.toPlainTextRequestBody()
        ).observeOnce(Observer { response ->
            hideLoading()

            when (response) {

                is ApiSuccessResponse -> {

                    val result = response.body

                    loadedTerms =
                            result.entities?.attribute?.filter { it.type == AttributeType.BOOKING_TERM.value }
                                ?.mapNotNull { it.value } ?: listOf()

                    // Skipped when showData has not yet built the picker.
                    if (selectTimeWidget != null) {
                        // Keys and labels are the same string, so the picker lists times in String
                        // order and a duplicated time appears only once.
                        val m = TreeMap<String, String>()
                        for (s in loadedTerms!!) {
                            m[s] = s
                        }

                        selectTimeWidget!!.apply {
                            texts = m
                            // The picker is created hidden in showData and first appears here.
                            isHidden = false
                        }

                        w.adapter?.updateWidget(selectTimeWidget!!)
                    }

                }
                else -> {}
            }
        })
    }

    /**
     * Returns early when the fragment is detached, since getString needs it attached. Each call
     * rebuilds the whole list, and the field values come from viewModel.getBooking(), so a rebuild
     * shows what was already typed into that booking.
     */
    override fun showData() {
        if (!isAdded) {
            return
        }

        if (loadedDays == null) {
            getDays()
            return
        }

        val booking = viewModel.getBooking()
        val model = MyDynamicWidgetListModel()

        w.adapter?.model?.clear()

        model.add(TextWidget().apply {
            gravity = Gravity.LEFT
            linespacingMultiplier = 1.15f
            paddingTopPx = 12.dp
            paddingBottomPx = 0.dp
            textSizePx = 16f.dp
            textColorRes = R.color.subtitleText
            text = "Nejprve prosím vyberte datum Vaší rezervace, následně se Vám zobrazí volné termíny."
        })

        model.add(
            W.getEditTextWidget(
                "Jméno", booking.name, InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
                EditorInfo.IME_ACTION_NEXT,
                object : IEditTextDelegate {
                    override fun afterTextChanged(textNew: String, valid: Boolean) {
                        booking.name = textNew
                        checkSendEnabled()
                    }
                }
            )
        )

        // The email field counts as valid only when the whole input matches
        // Patterns.EMAIL_ADDRESS.
        model.add(W.getEditTextWidget(
            "E-mail",
            booking.email,
            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            EditorInfo.IME_ACTION_NEXT,
            object : IEditTextDelegate {
                override fun afterTextChanged(email: String, valid: Boolean) {
                    booking.email = email
                    checkSendEnabled()
                }
            },
            { input: String -> Patterns.EMAIL_ADDRESS.matcher(input).matches() }
        ))

        // When c.bookingPhoneRequired is false, the label gets " (nepovinné)" and the validator
        // accepts any input, including empty. Otherwise the input must fully match Patterns.PHONE.
        model.add(W.getEditTextWidget("Telefon" + if (!c.bookingPhoneRequired) " (nepovinné)" else "",
            booking.phone,
            InputType.TYPE_CLASS_PHONE,
            EditorInfo.IME_ACTION_DONE,
            object : IEditTextDelegate {
                override fun afterTextChanged(phone: String, valid: Boolean) {
                    booking.phone = phone
                    checkSendEnabled()
                }
            },
            { input: String -> !c.bookingPhoneRequired || Patterns.PHONE.matcher(input).matches() }
        ))

        model.add(TextWidget().apply {
            gravity = Gravity.LEFT
            paddingTopPx = 24.dp
            paddingBottomPx = 0.dp
            textSizePx = 20f.dp
            textColorRes = R.color.black
            text = "Datum a čas rezervace"
        })


        // Shows the booking's current date. The field is clickable, and DateFieldClickListener
        // opens the picker and writes the chosen date back into it.
        val dateWidget = W.getEditTextWidget("Datum", booking.date.toString(FormatterUtils.FMT_DD_M_YYYY))
        dateWidget.clickable = true
        dateWidget.setOnClickListener(
            DateFieldClickListener(dateWidget, this, booking)
        )
        model.add(dateWidget)

        selectTimeWidget = TextPickerWidget<String>().apply {
            title = "Čas"
            paddingTopPx = 32.dp
            paddingLeftPx = 16.dp
            paddingRightPx = 16.dp
            paddingBottomPx = 0.dp
            // Picking a time stores it in the booking and rechecks the send button.
            onSelected = {
                booking.time = it
                checkSendEnabled()
            }
            isHidden = true
        }
        model.add(selectTimeWidget!!)

        sendButtonWidget = W.getBookingSendButton(object : View.OnClickListener {
            override fun onClick(v: View) {
                send()
            }
        }
        )
        model.add(sendButtonWidget!!)

        w.adapter?.updateData(model)
    }

    /**
     * Posts the booking from viewModel together with both ids. The phone part is null only when
     * the phone is optional and blank: with bookingPhoneRequired false and phone "  ", takeIf
     * yields null, and with a number typed the body is built. Success shows the confirmation
     * dialog. An error shows a toast, with the code and message in dev or debug builds and a
     * generic text otherwise.
     */
    private fun send() {

        w.showLoading()

        val b = viewModel.getBooking()

        CityguideClient.instance.sendBooking(
            c.bookingSendUrl,
            cinnostId.toPlainTextRequestBody(),
            b.name.toPlainTextRequestBody(),
            b.email.toPlainTextRequestBody(),
            takeIf { c.bookingPhoneRequired || !b.phone.isBlank() }?.let { b.phone.toPlainTextRequestBody() },
            b.date.toString(FormatterUtils.FMT_DD_M_YYYY).toPlainTextRequestBody(),
            b.time.toPlainTextRequestBody(),
            attributeItem.toPlainTextRequestBody()
        ).observeOnce(Observer { response ->

            hideLoading()

            when (response) {
                is ApiSuccessResponse -> {
                    showInformationDialog()
                } is ApiErrorResponse -> {

                    val str =
                            if (DevPrefs.isDevOrDebug()) "${response.errorCode}: ${response.errorMessage}" else "Omlouváme se, ale došlo k chybě při zpracování požadavku."

                    Toast.makeText(appContext, str, Toast.LENGTH_SHORT).show()
                }
                else -> {}
            }
        })
    }

    /**
     * Enables the send button when the booking reports isAllSetAndValid and disables it otherwise.
     * The adapter is refreshed only when the state flips, so typing that keeps the same validity
     * causes no redraw. Does nothing before showData has created the button.
     */
    internal fun checkSendEnabled() {

        sendButtonWidget ?: return

        val was = sendButtonWidget!!.isEnable
        val can = viewModel.getBooking().isAllSetAndValid()

        if (was != can) {

            sendButtonWidget?.isEnable = can

            w.adapter?.updateWidget(sendButtonWidget!!)
        }
    }

    /**
     * Refreshes one widget in place by finding its position in the adapter's model with indexOf
     * and notifying that row. Returns early when the adapter has no model.
     */
    internal fun updateWidget(widget: MyDynamicWidget<*>) {
        w.adapter?.apply {

            val items = model?.items ?: return
            val position = items.indexOf(widget)
            w.adapter?.notifyItemChanged(position)
        }
    }
    companion object {
        /**
         * Puts the item into the arguments under BUNDLE_ITEM, the key that onActivityCreated reads
         * back.
         */
        fun newInstance(item: ItemFull): BookingFragment {
            val fragment = BookingFragment()

            val bundle = Bundle().apply {
                putSerializable("BUNDLE_ITEM", item)

            }

            fragment.arguments = bundle

            return fragment
        }
    }
}
