/*
 * Binds a gap or line row by sizing and colouring the inner spaceView; bind touches only that
 * view.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getDp

/**
 * A gap of heightPx, or a separator line when given a colour. The paddings are not used; the
 * line is inset by the margins.
 */
class SpaceWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.kutils_widget_space

    var heightPx: Int = getDp(8)
    @ColorRes
    var color: Int = android.R.color.transparent
    var marginLeftPx: Int = 0
    var marginRightPx: Int = 0

    override fun bind(holder: DynamicViewHolder) {
        val space = holder.itemView.findViewById<View>(R.id.spaceView)
        // The cast requires the layout to give spaceView margin layout params.
        space.layoutParams = (space.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = heightPx
            leftMargin = marginLeftPx
            rightMargin = marginRightPx
        }
        // color is a resource id. The transparent default leaves an empty gap.
        space.setBackgroundColor(ContextCompat.getColor(space.context, color))
    }
}
