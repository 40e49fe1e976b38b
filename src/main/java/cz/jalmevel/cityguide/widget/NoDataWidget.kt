/*
 * Shows a placeholder message for an empty list, plus an icon tinted with the primary color when
 * iconRes is set.
 */
package cz.jalmevel.cityguide.widget

import android.view.View

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import kotlinx.android.synthetic.main.widget_no_data.view.*

class NoDataWidget
    : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int
        get() = R.layout.widget_no_data

    var text: String? = null
    var iconRes: Int? = null

    // Overrides the base widget's weight with 1.
    override var weight: Int? = 1

    override fun bind(viewHolder: DynamicViewHolder) {
        viewHolder.itemView.apply {
            textView.text = text
            // Both branches set visibility explicitly: a non-null iconRes shows the tinted
            // drawable, and a null one hides the image view entirely instead of leaving an earlier
            // image visible.
            iconRes?.let { iconRes ->
                imageAppCompatImageView.visibility = View.VISIBLE
                imageAppCompatImageView.setImageDrawable(appContext.getETDrawable(iconRes, appContext.getETColor(R.color.colorPrimary)))
            } ?: run {
                imageAppCompatImageView.visibility = View.GONE
            }
        }
    }
}
