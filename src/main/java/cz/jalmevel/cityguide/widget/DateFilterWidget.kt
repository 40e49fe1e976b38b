/*
 * Shows a date filter chip made of a prefix label, a date text, a tap listener and a cancel icon.
 * The selected flag switches between two colour schemes and toggles the cancel icon. Each bind
 * stores its holder, so update() can redraw the last bound view in place. Callers change the
 * fields first and then call update(). Before the first bind, update() does nothing because no
 * holder is stored yet.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DateFilterWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId = R.layout.widget_date_filter
    var from: String ="od:"
    var text: String = "Zvolte datum"
    var selected = false

    var onClick: View.OnClickListener? = null
    var onCancelClick: View.OnClickListener? = null


    /**
     * Set on every bind and read by update(). It stays null until bind has run once.
     */
    var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

    fun update() {
        lastHolder?.let {
            bind(it)
        }
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        lastHolder = holder
        holder.itemView.apply {

            findViewById<TextView>(R.id.textFrom).text = from
            findViewById<TextView>(R.id.textDate).text = text
            // Both listeners are reassigned on each bind. A null value removes any listener the
            // view had before.
            findViewById<LinearLayout>(R.id.container).setOnClickListener(onClick)
            findViewById<AppCompatImageView>(R.id.imgCancel).setOnClickListener(onCancelClick)

            // Each branch sets the container background, both text colours and the icon
            // visibility. This way a reused view never keeps colours from the other state.
            if (selected) {
                findViewById<LinearLayout>(R.id.container).setBackgroundResource(R.color.primaryEtColor)
                findViewById<TextView>(R.id.textFrom).setTextColor(getETColor(appContext, R.color.white))
                findViewById<TextView>(R.id.textDate).setTextColor(getETColor(appContext, R.color.white))
                findViewById<AppCompatImageView>(R.id.imgCancel).visible(true)
            } else {
                findViewById<LinearLayout>(R.id.container).setBackgroundResource(R.color.white)
                findViewById<TextView>(R.id.textFrom).setTextColor(getETColor(appContext, R.color.primaryEtColor))
                findViewById<TextView>(R.id.textDate).setTextColor(getETColor(appContext, R.color.primaryEtColor))
                findViewById<AppCompatImageView>(R.id.imgCancel).visible(false)
            }
        }
    }



}
