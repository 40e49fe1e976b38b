/*
 * Binds a list of widgets into RecyclerView rows. getItemViewType asks MyMapperContext for a view
 * type, and onCreateViewHolder inflates the matching layout into a WidgetViewHolder.
 * onBindViewHolder applies the weight, the default padding and click, and then the widget's own
 * bind. model is replaced by updateData or updateDataUsingDiff, and updateWidget looks a widget up
 * in it.
 */
package cz.jalmevel.et_kutils.widgetBase

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/**
 * Shows a MyDynamicWidgetListModel. The adapter keeps its own copy of the list passed to
 * updateData and updateDataUsingDiff, so the caller may go on changing its model and diff it
 * against what is shown.
 */
class MyDynamicWidgetRecyclerAdapter(private val c: Context, private val mapper: MyMapperContext) :
    RecyclerView.Adapter<MyDynamicWidget.DynamicViewHolder>() {

    /**
     * Assigning this directly notifies nothing; the update methods do the notifying.
     */
    var model = MyDynamicWidgetListModel()

    override fun getItemCount(): Int = model.size

    override fun getItemViewType(position: Int): Int = mapper.viewTypeOf(model[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyDynamicWidget.DynamicViewHolder {
        val view = LayoutInflater.from(c).inflate(mapper.layoutOf(viewType), parent, false)
        return WidgetViewHolder(view)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: MyDynamicWidget.DynamicViewHolder, position: Int) {
        // The cast is unchecked, so each widget's bind must accept a plain DynamicViewHolder.
        val widget = model[position] as MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>
        (holder as? WidgetViewHolder)?.applyWeight(widget.weight)
        // bindDefault runs first, so a bind that changes the padding or the click handling wins.
        widget.bindDefault(holder)
        widget.bind(holder)
    }

    fun updateData(m: MyDynamicWidgetListModel) {
        model = copyOf(m)
        notifyDataSetChanged()
    }

    /**
     * Only the rows that were added, removed, moved or replaced by another widget instance are
     * updated.
     */
    fun updateDataUsingDiff(m: MyDynamicWidgetListModel) {
        val old = model
        val new = copyOf(m)
        // Rows match when sameRow holds, and a matched row is rebound unless it is the same widget
        // instance. For example, a new instance with the same class, id and type counts as a
        // changed row, not as a removal and an insertion.
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = old.size
            override fun getNewListSize() = new.size
            override fun areItemsTheSame(o: Int, n: Int) = sameRow(old[o], new[n])
            override fun areContentsTheSame(o: Int, n: Int) = old[o] === new[n]
        })
        // The model is swapped before dispatch, so the binds it triggers read the new list.
        model = new
        diff.dispatchUpdatesTo(this)
    }

    /**
     * Binds the widget again, e.g. after its properties changed.
     */
    fun updateWidget(w: MyDynamicWidget<*>) {
        // A widget not in the model gives -1, and nothing happens.
        val position = model.indexOf(w)
        if (position >= 0) notifyItemChanged(position)
    }

    private fun sameRow(a: MyDynamicWidget<*>, b: MyDynamicWidget<*>) = a === b ||
            (a !is MyNoIdDynamicWidget<*> && a.javaClass == b.javaClass && a.id == b.id && a.type == b.type)

    private fun copyOf(m: MyDynamicWidgetListModel) = MyDynamicWidgetListModel().apply { addAll(m) }

    /**
     * Remembers the layout's own height, so that a recycled row loses a weight's stretch.
     */
    private class WidgetViewHolder(itemView: android.view.View) : MyDynamicWidget.DynamicViewHolder(itemView) {
        /**
         * Read at creation, before any weight changed the params. A layout without params counts
         * as WRAP_CONTENT.
         */
        private val layoutHeight = itemView.layoutParams?.height ?: ViewGroup.LayoutParams.WRAP_CONTENT

        fun applyWeight(weight: Int?) {
            itemView.layoutParams?.height = if (weight != null) ViewGroup.LayoutParams.MATCH_PARENT else layoutHeight
        }
    }
}
