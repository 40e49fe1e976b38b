/*
 * Binds a dashboard tile with an optional icon, an optional background color given as a hex
 * string, and a count bubble shown only when bubbleCount is set.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DashboardWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_dashboard

    var icon: Icon? = null
    var backgroundColorHex: String? = null
    var bubbleCount: Int? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val view = holder.itemView

        icon?.let {
            view.findViewById<AppCompatImageView>(R.id.iconAppCompactImageView).setImageDrawable(it.drawable)
        }

        backgroundColorHex?.let {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for text it cannot parse.
            view.setBackgroundColor(Color.parseColor(it))
        }

        // Any non-null count shows the bubble as plain digits, 0 included; null hides it with GONE
        // so it takes no space.
        bubbleCount?.let {
            view.findViewById<CardView>(R.id.bubbleCardView).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.bubbleTextView).text = it.toString()
        }?: run {
            view.findViewById<CardView>(R.id.bubbleCardView).visibility = View.GONE
        }
    }
}
