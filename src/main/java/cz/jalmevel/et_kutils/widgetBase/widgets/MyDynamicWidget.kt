/*
 * Base of every row. Subclasses supply a layout and a bind, while the base keeps the padding,
 * weight, hidden flag and click listener. bindDefault applies the shared part to the holder's root
 * view before or inside each bind.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.et_kutils.Defaults

/**
 * One row of a widget list. The adapter inflates viewLayoutId, wraps it in a DynamicViewHolder
 * and calls bind. id and type identify the row across list updates.
 */
abstract class MyDynamicWidget<VH : MyDynamicWidget.DynamicViewHolder>(val id: Long, val type: String) {

    open class DynamicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    abstract val viewLayoutId: Int

    abstract fun bind(holder: VH)

    /**
     * A weighted row is stretched to the height of the list.
     */
    open var weight: Int? = null

    var paddingTopPx: Int = Defaults.paddingTop
    var paddingBottomPx: Int = Defaults.paddingBottom
    var paddingLeftPx: Int = Defaults.paddingLeft
    var paddingRightPx: Int = Defaults.paddingRight

    /**
     * Set for a row the user has hidden, so that a rebuilt list can drop it.
     */
    var hiddenNow: Boolean = false

    /**
     * Private so that it changes only through setOnClickListener; subclasses read it through
     * onClickListener.
     */
    private var clickListener: View.OnClickListener? = null

    val onClickListener: View.OnClickListener?
        get() = clickListener

    fun setOnClickListener(listener: View.OnClickListener?) {
        clickListener = listener
    }

    /**
     * Applies the paddings and the click listener to the row's root view.
     */
    fun bindDefault(holder: VH) {
        holder.itemView.setPadding(paddingLeftPx, paddingTopPx, paddingRightPx, paddingBottomPx)
        holder.itemView.setOnClickListener(clickListener)
        // Set afterwards because View.setOnClickListener makes a view clickable even when given
        // null, so a row without a listener would stay clickable.
        holder.itemView.isClickable = clickListener != null
    }
}
