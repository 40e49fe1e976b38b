/*
 * Binds a section header with an HTML-capable title, a right-side action label whose tap calls
 * rightClick, and a divider that is hidden for the first header.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import android.widget.TextView

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import org.sufficientlysecure.htmltextview.HtmlTextView

class ListItemWidgetHeader(
    val first: Boolean = false
) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId = R.layout.widget_listitem_header
    var text = ""
    var rightText = ""
    var rightClick: (() -> Unit)? = null

    override fun bind(holder: DynamicViewHolder) {
        super.bindDefault(holder)
        val view = holder.itemView


        view.findViewById<TextView>(R.id.showAll).apply {
            text = rightText
            // The listener is reset on every bind and reads rightClick only when tapped, so a null
            // callback makes the tap do nothing.
            setOnClickListener {
                rightClick?.invoke()
            }
        }
        view.findViewById<HtmlTextView>(R.id.textView).apply {
            // Inside apply, a bare text would name the view's own property, so the widget's field
            // is reached through the labelled this.
            this.text = this@ListItemWidgetHeader.text
        }

        view.findViewById<View>(R.id.divider).visible(!first)
    }


}
