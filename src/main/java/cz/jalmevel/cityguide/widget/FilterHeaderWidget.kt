package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.tint
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * Tapping the container flips the switch, and the switch's listener then reports the change, so
 * both kinds of tap reach onCheckedChanges.
 */
class FilterHeaderWidget() : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>()  {
  override val viewLayoutId = R.layout.widget_filter_header
  /**
   * Holder from the most recent bind, used to change the visible switch outside bind; stays null
   * until the first bind.
   */
  var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

  var headerText = ""
  var checked = false
  var onCheckedChanges : CompoundButton.OnCheckedChangeListener? = null
  var backgroundColor = Color.parseColor("#99b6245c")

  override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
    bindDefault(holder)
    lastHolder = holder

    holder.itemView.run {
      findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(backgroundColor)
      findViewById<ConstraintLayout>(R.id.container).setOnClickListener {
        checked = !checked
        findViewById<SwitchCompat>(R.id.switchFilter).isChecked = checked
      }
      findViewById<TextView>(R.id.textHeader).text = headerText

      // The listener is removed before isChecked is restored, so a rebind does not report a change
      // the user never made.
      findViewById<SwitchCompat>(R.id.switchFilter).setOnCheckedChangeListener(null)

      findViewById<SwitchCompat>(R.id.switchFilter).isChecked = checked

      findViewById<SwitchCompat>(R.id.switchFilter).setOnCheckedChangeListener( object: CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
          checked = isChecked
          onCheckedChanges?.onCheckedChanged(buttonView, isChecked)
        }
      })

      findViewById<SwitchCompat>(R.id.switchFilter).let {
        it.tint(
          Color.WHITE,
          getETColor(appContext, R.color.gray_background),
          Color.parseColor("#5F6A6C"),
          Color.parseColor("#5F6A6C"))
      }
      findViewById<ConstraintLayout>(R.id.container)
    }
  }

  /**
   * Sets the switch and checked without calling onCheckedChanges; does nothing before the first
   * bind.
   */
  fun chengeCheckWithoutChange(value: Boolean = false) {

    lastHolder?.itemView?.findViewById<SwitchCompat>(R.id.switchFilter)?.run {
      setOnCheckedChangeListener(null)
      isChecked = value
      this@FilterHeaderWidget.checked = value
      setOnCheckedChangeListener(object: CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
          checked = isChecked
          onCheckedChanges?.onCheckedChanged(buttonView, isChecked)
        }
      })
    }
  }
}
