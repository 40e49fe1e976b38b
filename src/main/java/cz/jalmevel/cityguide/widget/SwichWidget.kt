/*
 * A labelled switch whose checked state is stored in isChecked, so it survives rebinding. User
 * toggles update isChecked and then call onCheckedChange, while setCheckedFun changes the state
 * from code.
 */
package cz.jalmevel.cityguide.widget

import androidx.appcompat.widget.SwitchCompat

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.tint
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class SwichWidget() : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId = R.layout.widget_switch

    var onCheckedChange: ((Boolean) -> Unit)? = null

    /**
     * Kept so setCheckedFun can reach the switch. Before the first bind it is null, and
     * setCheckedFun then only updates the field.
     */
    var holder: MyDynamicWidget.DynamicViewHolder? = null

    var backgroundColor = appContext.getETColor(R.color.primaryEtColor)

    var title: String = ""

    var isChecked = false

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        this.holder = holder
        holder.itemView.apply {
            findViewById<SwitchCompat>(R.id.switchCompact).text = title
            findViewById<SwitchCompat>(R.id.switchCompact).setTextColor(appContext.getETColor(R.color.black))
            // The old listener is cleared before isChecked is restored, so rebinding does not
            // report the restored state to onCheckedChange.
            findViewById<SwitchCompat>(R.id.switchCompact)
                .setOnCheckedChangeListener(null)
            findViewById<SwitchCompat>(R.id.switchCompact).isChecked = isChecked
            findViewById<SwitchCompat>(R.id.switchCompact)
                .setOnCheckedChangeListener { compoundButton, b ->
                    isChecked = b
                    onCheckedChange?.invoke(b)
                }
            findViewById<SwitchCompat>(R.id.switchCompact).tint(backgroundColor)
        }
    }

    fun setCheckedFun(checked: Boolean) {
        isChecked = checked
        // The listener from bind stays attached, so an actual change here also updates isChecked
        // again and invokes onCheckedChange.
        holder?.itemView?.findViewById<SwitchCompat>(R.id.switchCompact)?.isChecked = isChecked
    }
}
