/*
 * Binds a button row. The row's own click is cleared so that only the inner button reacts, then
 * text, colours, size and a GradientDrawable background are applied. The colours mix kinds:
 * fillColor is a colour value, while textColorRes and strokeColorRes are resource ids resolved
 * against the button's context.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import cz.jalmevel.et_kutils.R

/**
 * A button with rounded corners, an optional fill and an optional stroke. A disabled button is
 * faded and takes no clicks.
 */
class RoundedButtonWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.kutils_widget_rounded_button

    var text: String = ""
    /** colour int; null leaves the button unfilled */
    var fillColor: Int? = null
    @ColorRes
    var textColorRes: Int = R.color.kutils_text
    @ColorRes
    var strokeColorRes: Int = android.R.color.transparent
    var strokeWidthPx: Int = 0
    var heightPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    var widthPx: Int = ViewGroup.LayoutParams.MATCH_PARENT
    var roundRadiusPx: Float = 0f
    /** A Typeface style, e.g. Typeface.BOLD. */
    var typeface: Int = Typeface.BOLD
    var isEnable: Boolean = true

    override fun bind(holder: DynamicViewHolder) {
        bindDefault(holder)
        // Undoes the row listener that bindDefault set, so clicks go to the button alone.
        holder.itemView.setOnClickListener(null)
        holder.itemView.isClickable = false
        holder.itemView.findViewById<TextView>(R.id.button).apply {
            text = this@RoundedButtonWidget.text
            setTextColor(ContextCompat.getColor(context, textColorRes))
            setTypeface(null, this@RoundedButtonWidget.typeface)
            layoutParams = layoutParams.apply {
                height = heightPx
                width = widthPx
            }
            background = GradientDrawable().apply {
                cornerRadius = roundRadiusPx
                // Without a fill the background is transparent and shows only the stroke, if there
                // is one.
                setColor(fillColor ?: Color.TRANSPARENT)
                // A width of zero or less draws no stroke, and strokeColorRes goes unused.
                if (strokeWidthPx > 0) setStroke(strokeWidthPx, ContextCompat.getColor(context, strokeColorRes))
            }
            alpha = if (isEnable) 1f else 0.5f
            setOnClickListener(if (isEnable) onClickListener else null)
            // Set after setOnClickListener, which marks the view clickable even for null. A
            // disabled button, or one without a listener, stays unclickable.
            isClickable = isEnable && onClickListener != null
        }
    }
}
