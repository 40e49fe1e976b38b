/*
 * Tints a SwitchCompat's thumb and track, with separate colors for the unchecked and checked
 * states.
 */
package cz.jalmevel.cityguide.utils

import android.content.res.ColorStateList
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.drawable.DrawableCompat

class SwitchUtils {
  companion object {
    fun tintSwitchCompat(switchCompat: SwitchCompat, @ColorInt fgOn: Int, @ColorInt fgOff: Int, @ColorInt bgOn: Int, @ColorInt bgOff: Int) {
      // The negated attribute matches the unchecked state; each color array lists the off color
      // first so it lines up with this order.
      val states = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
      val thumbColors = intArrayOf(fgOff, fgOn)
      val trackColors = intArrayOf(bgOff, bgOn)
      DrawableCompat.setTintList(
          DrawableCompat.wrap(switchCompat.thumbDrawable), ColorStateList(states, thumbColors))
      DrawableCompat.setTintList(
          DrawableCompat.wrap(switchCompat.trackDrawable), ColorStateList(states, trackColors))
    }
  }
}
