/*
 * Binds one filter option row with an optional tinted icon, the label text and a switch tinted
 * with tintColor. When alertText is set, it is appended to the label as a small green superscript.
 * A tap on the row flips checked and sets the switch, and the switch reports straight to
 * onCheckedChanges as installed in bind. switchFromParent uses the last bound holder to set the
 * switch without calling that listener. Once an alert has been shown for an option with a value,
 * bind records it through FilterPrefs and clears alertText, so later binds show the plain text.
 */
package cz.jalmevel.cityguide.widget

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.ImageViewCompat

import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.utils.tint
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * sectionGuid and option.value identify the option passed to FilterPrefs.optionNoticed once its
 * alert has been shown.
 */
class FilterRowWidget(val sectionGuid: Long, val option: Option): MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>()  {
  override val viewLayoutId = R.layout.widget_filter_row
  var tintColor = Color.parseColor("#99b6245c")
  var icon: Icon? = null
  var text = ""
  var checked = false
  var onCheckedChanges : CompoundButton.OnCheckedChangeListener? = null
  var lastHolder: MyDynamicWidget.DynamicViewHolder? = null
  var alertText = ""

  override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
    lastHolder = holder
    bindDefault(holder)

    holder.itemView.run {
      ImageViewCompat.setImageTintList(findViewById<ImageView>(R.id.imageIcon), ColorStateList.valueOf(tintColor))

      // The icon is hidden when c.hideFilterImage is set or no icon is assigned, so the !! below
      // is reached only with a non-null icon.
      if (c.hideFilterImage || icon == null) {
        findViewById<ImageView>(R.id.imageIcon).visible(false)
      } else {
        findViewById<ImageView>(R.id.imageIcon).setImageDrawable(icon!!.getDrawable())
        findViewById<ImageView>(R.id.imageIcon).visible(true)
      }

      // Example: text "Parks" with alertText "new" gives "Parks", then a no-break space and "new"
      // at 0.75 size, raised and green. A blank alertText leaves the text unchanged.
      var textWithNew: CharSequence = if (alertText.isBlank()) {
        text
      } else {
        val sb = SpannableStringBuilder(text)
        val alertColor = Color.parseColor("#77B265")
        val fg = ForegroundColorSpan(alertColor)
        // start is the length before the append, so the spans cover only the no-break space and
        // alertText.
        val start = sb.length
        sb.append("\u00a0$alertText")
        sb.setSpan(RelativeSizeSpan(0.75f), start, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.setSpan(SuperscriptSpan(), start, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.setSpan(fg, start, sb.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        sb
      }

      findViewById<TextView>(R.id.textRow).text = textWithNew

      // Setting isChecked fires onCheckedChanges, installed below, so a row tap reports the same
      // way as a switch tap.
      findViewById<LinearLayout>(R.id.container).setOnClickListener {
        checked = !checked
        findViewById<SwitchCompat>(R.id.switchFilter).isChecked = checked
      }

      // The listener is detached before restoring checked so that binding a reused view does not
      // fire onCheckedChanges.
      findViewById<SwitchCompat>(R.id.switchFilter).setOnCheckedChangeListener(null)

      findViewById<SwitchCompat>(R.id.switchFilter).isChecked = checked

      findViewById<SwitchCompat>(R.id.switchFilter).setOnCheckedChangeListener(onCheckedChanges)

      findViewById<SwitchCompat>(R.id.switchFilter).let {
        it.tint(tintColor)
      }

      // The alert is shown once, then the option is remembered as noticed
      if (alertText.length > 0 && option.value != null) {
        FilterPrefs.optionNoticed(sectionGuid, option.value!!)
        alertText = ""
      }
    }
  }

  /**
   * A null value does nothing. Otherwise checked changes and, if a holder was bound, the switch is
   * set with onCheckedChanges detached, so that listener is not called.
   */
  fun switchFromParent(value: Boolean? = null) {
    if (value != null) {
      checked = value
      lastHolder?.itemView?.findViewById<SwitchCompat>(R.id.switchFilter)?.run {
        setOnCheckedChangeListener(null)
      }
      lastHolder?.itemView?.findViewById<SwitchCompat>(R.id.switchFilter)?.isChecked = value
      lastHolder?.itemView?.findViewById<SwitchCompat>(R.id.switchFilter)?.run {
        setOnCheckedChangeListener(onCheckedChanges)
      }
    }
  }
}
