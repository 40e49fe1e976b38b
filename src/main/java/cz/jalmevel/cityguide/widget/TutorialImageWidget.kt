/*
 * Shows an optional icon and optional text, and hides each view whose value is missing.
 */
package cz.jalmevel.cityguide.widget

import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class TutorialImageWidget(): MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId = R.layout.widget_tutorial_image
    var icon: Icon? = null
    var text: String? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.apply {
            // Blank text hides the view, but non-null blank text is still assigned below.
            findViewById<TextView>(R.id.textView).visible(!text.isNullOrBlank())

            findViewById<AppCompatImageView>(R.id.imageView).visible(icon != null)

            icon?.run {
                findViewById<AppCompatImageView>(R.id.imageView).setImageDrawable(drawable)
            }

            // When text is null the view is hidden but not cleared, so a reused view keeps its old
            // text while hidden.
            text?.run {
                findViewById<TextView>(R.id.textView).text = this
            }
        }
    }
}
