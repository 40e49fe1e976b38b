/*
 * Binds one dashboard tile: it sets the icon, applies an optional background colour and shows a
 * count bubble only when a count is present. It then places the bubble using two guideline
 * percentages read from c.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class DashboardWidgetV3: BasicDashboardWidget() {
    override val viewLayoutId = R.layout.widget_dashboard3
    var backgroundColorHex: String ? = null


    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.findViewById<AppCompatImageView>(R.id.iconAppCompactImageView).setImageDrawable(icon.drawable)
        // Background stays unchanged while null. A hex string such as "#FF0000" is parsed. An
        // unparseable string makes Color.parseColor throw IllegalArgumentException.
        backgroundColorHex?.let {
            holder.itemView.setBackgroundColor(Color.parseColor(it))
        }

        // Any non-null count shows the bubble, including 0, which displays "0". Only null hides
        // it.
        bubbleCount?.let { bubbleCountToSet ->
            holder.itemView.findViewById<CardView>(R.id.bubbleCardView).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.bubbleTextView).text = bubbleCountToSet.toString()

        }?: run {
            holder.itemView.findViewById<CardView>(R.id.bubbleCardView).visibility = View.GONE

        }

        // Both guidelines are set on every bind, so each tile's bubble sits at the same relative
        // spot.
        holder.itemView.findViewById<Guideline>(R.id.xGuideline).setGuidelinePercent(c.bubbleXPercent)
        holder.itemView.findViewById<Guideline>(R.id.yGuideline).setGuidelinePercent(c.bubbleYPercent)

    }
}
