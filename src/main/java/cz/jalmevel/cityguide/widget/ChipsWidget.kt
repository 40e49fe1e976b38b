/*
 * Shows a list of strings as closable Material chips in a ChipGroup. addChip, removeChip and
 * replaceChips change the list and then rebind through lastHolder, the holder from the latest
 * bind. Changes made before the first bind only appear once bind runs.
 */
package cz.jalmevel.cityguide.widget

import android.view.View

import com.google.android.material.chip.Chip

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import kotlinx.android.synthetic.main.widget_chips.view.*

class ChipsWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.widget_chips

    var delegate: IChipsDelegate? = null

    var list: ArrayList<String>? = null
    var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

    var onClick: View.OnClickListener? = null

    fun addChip(s: String) {
        // Nothing is added while list is still null or when s is already present.
        if (list != null && list?.contains(s) == false) {
            list?.add(s)
        }

        lastHolder?.let { bind(it) }
    }

    fun removeChip(s: String) {
        list?.remove(s)
        lastHolder?.let { bind(it) }
    }

    fun replaceChips(list: List<String>) {
        this.list = ArrayList(list)
        lastHolder?.let { bind(it) }
    }

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        lastHolder = holder
        val view = holder.itemView
        list?.let {
            // An empty list clears the group, so removed chips leave the screen.
            view.chipGroup.removeAllViews()
            if (it.isNotEmpty()) {

                list?.forEach { entry ->
                    val chip = Chip(view.chipGroup.context)
                    chip.text = entry
                    chip.isCloseIconVisible = true
                    chip.setOnCloseIconClickListener {
                        delegate?.beforeChipsClosed(chip.text.toString(), this@ChipsWidget)
                        // The last remaining chip is never removed by its close icon. Only the
                        // view is removed here; the entry stays in list, so it returns on the next
                        // bind unless the delegate removes it.
                        if (view.chipGroup.childCount > 1) {
                            view.chipGroup.removeView(chip)
                        }
                    }
                    chip.setOnClickListener(onClick)
                    view.chipGroup.addView(chip)
                }
            }
        }
    }
}
