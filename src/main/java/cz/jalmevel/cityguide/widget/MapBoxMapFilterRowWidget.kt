/*
 * Renders one filter option as a row with an optional icon, a label and a switch, keeping the
 * on/off state in checked rather than in the view. A non-blank alertText adds a small colored
 * superscript suffix to the label. After that bind, the option is reported to FilterPrefs as
 * noticed and the alert is cleared. lastHolder lets switchFromParent change the switch outside
 * bind.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.widget.CompoundButton

import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import kotlinx.android.synthetic.main.widget_mapboxmap_filter_row.view.*

class MapBoxMapFilterRowWidget(val sectionGuid: Long, val option: Option)
    : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int
        get() = R.layout.widget_mapboxmap_filter_row
    var text: String = ""
    var icon: Icon? = null
    var alertText: String = ""
    var tintColor = Color.parseColor("#99b6245c")
    var checked = false
    var onCheckedChanges: CompoundButton.OnCheckedChangeListener? = null

    var lastHolder: DynamicViewHolder? = null

    override fun bind(viewHolder: DynamicViewHolder) {
        lastHolder = viewHolder
        super.bindDefault(viewHolder)
        viewHolder.itemView.apply {
            icon?.let {
                if (!c.hideFilterImage) {
                    imageIcon.setImageDrawable(it.drawable)
                }
            }
            // Only the suffix is styled: with text "Parks" and alertText "new", length is 5 before
            // the append and 9 after, so every span covers 5 to 9; the non-breaking space keeps
            // the suffix on the last word's line.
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

            container.setOnClickListener {
                checked = !checked
                switchFilter.isChecked = checked
            }
            // The listener is detached while the stored state is restored, so binding does not
            // report a change the user never made.
            switchFilter.setOnCheckedChangeListener(null)
            switchFilter.isChecked = checked
            switchFilter.setOnCheckedChangeListener(onCheckedChanges)
            // Runs after the label is built, so the alert is shown on this bind only, and only
            // when option.value is non-null.
            if(alertText.isNotEmpty() && option.value != null){
                FilterPrefs.optionNoticed(sectionGuid, option.value!!)
                alertText = ""
            }
        }
    }

    // A null value does nothing; otherwise the listener is detached around the update, so
    // parent-driven changes are not echoed to onCheckedChanges.
    fun switchFromParent(value: Boolean? = null) {
        value?.let {
            checked = it
            lastHolder?.itemView?.switchFilter?.setOnCheckedChangeListener(null)
            lastHolder?.itemView?.switchFilter?.isChecked = it
            lastHolder?.itemView?.switchFilter?.setOnCheckedChangeListener(onCheckedChanges)
        }
    }
}
