/*
 * Renders a filter option as a row with a label and a radio button, using the same state and alert
 * handling as the switch row but without drawing an icon. checked holds the state, bind copies it
 * into the radio button, and lastHolder lets switchFromParent update it later without firing
 * onCheckedChanges.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.widget.CompoundButton

import androidx.annotation.DrawableRes

import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import kotlinx.android.synthetic.main.widget_mapboxmap_radio_button_filter.view.*

class MapboxRadioButtonFilterWidget(val sectionGuid: Long, val option: Option)
    : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int
        get() = R.layout.widget_mapboxmap_radio_button_filter
    var text: String = ""
    @DrawableRes var iconImageRes: Int? = null
    var alertText: String = ""
    var tintColor = Color.parseColor("#99b6245c")
    var checked = false
    var onCheckedChanges: CompoundButton.OnCheckedChangeListener? = null

    var lastHolder: DynamicViewHolder? = null

    override fun bind(viewHolder: DynamicViewHolder) {
        lastHolder = viewHolder
        super.bindDefault(viewHolder)
        viewHolder.itemView.apply {
            // A blank alertText yields the plain label; otherwise the suffix starts at the label's
            // old length, so "Bus" plus "2" gives spans from 3 to 5 covering the non-breaking
            // space and "2".
            textRow.text = if (alertText.isBlank()) text else SpannableStringBuilder(text).apply {
                val color = Color.parseColor("#77B265")
                val start = length;
                val colorSpan = ForegroundColorSpan(color)
                val startSupr = length;
                val supp = SuperscriptSpan()
                val startScale = length
                val scale = RelativeSizeSpan(.75f)
                append("\u00a0$alertText")
                setSpan(scale, startScale, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(supp, startSupr, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(colorSpan, start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            // A tap on the row flips the state and sets the radio button, which calls
            // onCheckedChanges because it is attached further down in this bind.
            container.setOnClickListener {
                checked = !checked
                radioFilter.isChecked = checked
            }
            // Detach, set, reattach: restoring the stored state must not look like a user action.
            radioFilter.setOnCheckedChangeListener(null)
            radioFilter.isChecked = checked
            radioFilter.setOnCheckedChangeListener(onCheckedChanges)
            // The alert is marked noticed and cleared after being displayed once, so any later
            // bind shows only the plain label.
            if(alertText.isNotEmpty() && option.value != null){
                FilterPrefs.optionNoticed(sectionGuid, option.value!!)
                alertText = ""
            }
        }
    }

    // Does nothing for null; the listener is detached around the change.
    fun switchFromParent(value: Boolean? = null) {
        value?.let {
            checked = it
            lastHolder?.itemView?.radioFilter?.setOnCheckedChangeListener(null)
            lastHolder?.itemView?.radioFilter?.isChecked = it
            lastHolder?.itemView?.radioFilter?.setOnCheckedChangeListener(onCheckedChanges)
        }
    }
}
