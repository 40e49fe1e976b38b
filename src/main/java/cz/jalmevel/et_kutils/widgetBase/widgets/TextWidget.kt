/*
 * Shows one text row. bind() first runs bindDefault on the holder, then copies the public fields
 * onto the layout's TextView: text, colour resource, pixel size, typeface style, gravity and line
 * spacing. Changes to these fields therefore show only on the next bind.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getDp

/**
 * A plain text row.
 */
open class TextWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.kutils_widget_text

    var text: String = ""
    @ColorRes
    var textColorRes: Int = R.color.kutils_text
    /**
     * bind applies this value with COMPLEX_UNIT_PX, so it is read as raw pixels and not scaled
     * again as sp.
     */
    var textSizePx: Float = getDp(16f)
    /** A Typeface style, e.g. Typeface.BOLD. */
    var typeface: Int = Typeface.NORMAL
    var gravity: Int = Gravity.START
    var linespacingMultiplier: Float = 1f

    override fun bind(holder: DynamicViewHolder) {
        bindDefault(holder)
        holder.itemView.findViewById<TextView>(R.id.textView).let {
            it.text = text
            // Resets any movement method left on the view. TextWidgetWithChromeTab calls this bind
            // and then sets LinkMovementMethod again for its own links.
            it.movementMethod = null
            it.setTextColor(ContextCompat.getColor(it.context, textColorRes))
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            // A null family gives the default typeface in the style held by typeface.
            it.setTypeface(null, typeface)
            it.gravity = gravity
            // The extra spacing is 0, so only the multiplier changes the line height; 1f leaves it
            // as it is.
            it.setLineSpacing(0f, linespacingMultiplier)
        }
    }
}
