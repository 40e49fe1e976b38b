/*
 * Binds a dashboard tile with an icon, a title and a count bubble. The bubble is hidden for a null
 * or zero count. Text size depends on the column count. A 16dp rounded shape is built on each bind
 * and serves as the tile background. When a click listener is set, the shape becomes the base of a
 * ripple instead. The bubble is positioned the same way as the other tiles, from two percentages
 * read from c.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Guideline
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_kutils.DrawableUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class DashboardWidgetV4: BasicDashboardWidget() {
    override val viewLayoutId = R.layout.widget_dashboard4
    var backgroundColorHex: String ? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.findViewById<AppCompatImageView>(R.id.iconAppCompactImageView).setImageDrawable(icon.drawable)
        backgroundColorHex?.let {
            holder.itemView.setBackgroundColor(Color.parseColor(it))
        }
        // Zero and null both hide the bubble, for example 5 shows "5" and 0 shows nothing, so an
        // empty count never appears as a badge.
        bubbleCount?.let { bubbleCountToSet ->
            if (bubbleCountToSet == 0) {
                holder.itemView.findViewById<CardView>(R.id.bubbleCardView).visibility = View.GONE
            } else {
                holder.itemView.findViewById<CardView>(R.id.bubbleCardView).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.bubbleTextView).text = bubbleCountToSet.toString()

            }

        }?: run {
            holder.itemView.findViewById<CardView>(R.id.bubbleCardView).visibility = View.GONE

        }

        // This one shape is used by both background branches below, directly or inside the ripple.
        val shape = GradientDrawable().apply {
            cornerRadius = getDp(16f)
            setColor(getETColor(appContext, R.color.tileBackgroundColor))
        }

        holder.itemView.findViewById<TextView>(R.id.textView).text = section.title

        // getDimension returns pixels, hence COMPLEX_UNIT_PX. With 1 or 2 columns the large
        // dimension is used. With 3 or more, the small one is used.
        holder.itemView.findViewById<TextView>(R.id.textView).setTextSize(TypedValue.COMPLEX_UNIT_PX, if (columns < 3) {
            appContext.resources.getDimension(R.dimen.dashboard_tile_type_4_large_text)
        } else {
            appContext.resources.getDimension(R.dimen.dashboard_tile_type_4_small_text)

        })
        holder.itemView.findViewById<TextView>(R.id.textView).setTextColor(getETColor(appContext, R.color.tileTextColor))

        // With a listener on API 21 or higher, the background is a ripple over the rounded shape.
        // From API 23 the item view's foreground is also cleared. Below API 21 this branch assigns
        // no background, so the layout's own background remains.
        onClickListener?.let {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                holder.itemView.findViewById<View>(R.id.backgroundView).background = DrawableUtils.getRippleDrawable(getETColor(appContext, cz.jalmevel.et_kutils.R.color.ripple), shape)
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    holder.itemView.foreground = null
                }
            }



        }?: run {
            // Without a listener, the plain rounded shape is used with no touch feedback.
            holder.itemView.findViewById<View>(R.id.backgroundView).background = shape


        }

        holder.itemView.findViewById<Guideline>(R.id.xGuideline).setGuidelinePercent(c.bubbleXPercent)

        holder.itemView.findViewById<Guideline>(R.id.yGuideline).setGuidelinePercent(c.bubbleYPercent)


    }
}
