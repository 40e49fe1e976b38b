/*
 * Binds a public transport row: a title, an optional subtitle, a line number, delay text in
 * delayColor and an accessibility icon after the title. Every view is written on each bind. The
 * subtitle is hidden and the title drawables are removed when they are not needed, so reused
 * holders keep nothing from an earlier item.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.VectorUtils
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class ListItemWidgetMHD : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId = R.layout.widget_listitem_mhd
    var titleText = ""
    var subtitleText = ""
    var busNumber = ""
    /**
     * The default colour for the delay text, parsed once per widget; setTextColor applies it on
     * every bind.
     */
    var delayColor: Int = Color.parseColor("#FF0000")
    var delayText = ""
    var accesible = false

    override fun bind(holder: DynamicViewHolder) {
        super.bindDefault(holder)
        val view = holder.itemView

        view.findViewById<TextView>(R.id.textTitle).apply {
            text = titleText
        }
        // An empty subtitle hides the view rather than leaving a blank line; for example, "" leads
        // to visible(false).
        if (subtitleText.length>0){
            view.findViewById<TextView>(R.id.textSubtitle).apply {
                visible(true)
                text = subtitleText
            }
        }else{
            view.findViewById<TextView>(R.id.textSubtitle).apply {
                visible(false)
            }
        }

        if (accesible){
            // The icon is tinted with R.color.black and placed at the right end of the title, 4 dp
            // from the text.
            VectorUtils.setCompoundDrawablesWithIntrinsicBoundsRight(view.context, view.findViewById<TextView>(R.id.textTitle), R.drawable.icon_disabled, R.color.black)
            view.findViewById<TextView>(R.id.textTitle).compoundDrawablePadding = getDp(4)
        }else{
            // Clearing all compound drawables removes an icon that a reused holder may still carry
            // from an accessible item.
            view.findViewById<TextView>(R.id.textTitle).setCompoundDrawables(null, null, null, null)
        }

        view.findViewById<TextView>(R.id.textNumber).apply {
            text = busNumber
        }
        view.findViewById<TextView>(R.id.textDelay).apply {
            text = delayText
            setTextColor(delayColor)
        }
        view.findViewById<ConstraintLayout>(R.id.container).apply {


        }
    }


}
