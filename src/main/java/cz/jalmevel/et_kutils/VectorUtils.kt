package cz.jalmevel.et_kutils

import android.content.Context
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

object VectorUtils {
    /**
     * Puts the tinted drawable to the right of the text, keeping the other compound drawables.
     */
    fun setCompoundDrawablesWithIntrinsicBoundsRight(context: Context, textView: TextView, @DrawableRes drawable: Int, @ColorRes tint: Int) {
        val d = textView.compoundDrawables
        textView.setCompoundDrawablesWithIntrinsicBounds(d[0], d[1], context.getETDrawable(drawable, context.getETColor(tint)), d[3])
    }
}
