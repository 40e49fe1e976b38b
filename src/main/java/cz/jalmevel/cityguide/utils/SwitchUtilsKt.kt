/*
 * Extension shortcut to SwitchUtils.tintSwitchCompat with default colors: the primary color for a
 * checked thumb, a fixed gray for an unchecked thumb, and the gray background color for both track
 * states.
 */
package cz.jalmevel.cityguide.utils

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SwitchCompat
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor

fun SwitchCompat.tint(
    @ColorInt fgOn: Int = appContext.getETColor(R.color.primaryEtColor),
    @ColorInt fgOff: Int = Color.parseColor("#5F6A6C"),
    @ColorInt bgOn: Int = appContext.getETColor(R.color.gray_background),
    @ColorInt bgOff: Int = appContext.getETColor(R.color.gray_background)) {
  SwitchUtils.tintSwitchCompat(this, fgOn, fgOff, bgOn, bgOff)
}
