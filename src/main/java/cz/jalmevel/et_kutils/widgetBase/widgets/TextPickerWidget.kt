/*
 * Binds a picker row that shows a title and the text of the current value. A click on the row
 * opens a dialog listing the texts in the map's iteration order. Picking an item writes
 * selectedItem, updates the shown value directly and calls onSelected.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.visible

/**
 * A title and the text of the selected item; a click offers all texts in a dialog. The chosen
 * key becomes selectedItem and goes to onSelected.
 */
class TextPickerWidget<T> : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.kutils_widget_text_picker

    var title: String = ""
    var texts: Map<T, String> = emptyMap()
    var selectedItem: T? = null
    var onSelected: (T) -> Unit = {}
    /** A hidden picker keeps its row but takes no space. */
    var isHidden: Boolean = false

    override fun bind(holder: DynamicViewHolder) {
        bindDefault(holder)
        val view = holder.itemView
        view.visible(!isHidden)
        // The height is set to zero as well as hiding the row, so it leaves no gap.
        view.layoutParams = view.layoutParams.apply { height = if (isHidden) 0 else ViewGroup.LayoutParams.WRAP_CONTENT }
        view.findViewById<TextView>(R.id.titleTextView).text = title
        val valueView = view.findViewById<TextView>(R.id.valueTextView)
        // A selection with no text, or no selection at all, shows an empty value.
        valueView.text = selectedItem?.let { texts[it] } ?: ""
        // This replaces the listener that bindDefault set on the row.
        view.setOnClickListener {
            val keys = texts.keys.toList()
            AlertDialog.Builder(view.context)
                .setTitle(title)
                .setItems(keys.map { texts.getValue(it) }.toTypedArray()) { _, which ->
                    selectedItem = keys[which]
                    // The view is updated in place; the adapter is not notified.
                    valueView.text = texts[keys[which]]
                    onSelected(keys[which])
                }
                .show()
        }
    }
}
