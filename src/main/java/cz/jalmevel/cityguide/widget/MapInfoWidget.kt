/*
 * Shows a title and an HTML-formatted subtitle in one row.
 */
package cz.jalmevel.cityguide.widget

import android.text.Html

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import kotlinx.android.synthetic.main.widget_map_info.view.*

class MapInfoWidget
    : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int
        get() = R.layout.widget_map_info

    var title: String? = null
    var subtitle: String? = null

    override fun bind(viewHolder: DynamicViewHolder) {
        bindDefault(viewHolder)
        viewHolder.itemView.apply {
            titleTextView.text = title
            // The subtitle is parsed as HTML into styled text, and a null subtitle becomes an
            // empty string, so the view is cleared rather than left with old text.
            subtitleTextView.text = Html.fromHtml(subtitle?: "")
        }
    }

}
