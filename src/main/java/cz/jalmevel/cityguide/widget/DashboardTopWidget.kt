/*
 * Binds the dashboard header item. It sets the item height, wires the settings icon's click
 * listener, pushes that icon down by topInset, and shows imageRes when it is given.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import android.view.ViewGroup

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class DashboardTopWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_top_dashboard
    var heightPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    @DrawableRes
    var imageRes: Int? = null
    var onClick: View.OnClickListener? = null
    var topInset: Int = 0

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val view = holder.itemView
        // The hard cast requires the item to sit in a RecyclerView, otherwise it throws
        // ClassCastException; the params are assigned back so the new height takes effect.
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        layoutParams.height = heightPx
        view.layoutParams = layoutParams

        // A null onClick removes any listener set by an earlier bind.
        view.findViewById<AppCompatImageView>(R.id.imgSettings).setOnClickListener(onClick)
        (view.findViewById<AppCompatImageView>(R.id.imgSettings).layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            it.topMargin = topInset
            view.findViewById<AppCompatImageView>(R.id.imgSettings).layoutParams = it
        }

        imageRes?.let {
            view.findViewById<AppCompatImageView>(R.id.imageAppCOmpactImageView).setImageResource(it)
        }
    }
}
