/*
 * A list row widget with no data: it supplies its layout id and binds nothing of its own.
 */
package cz.jalmevel.cityguide.widget

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * A row with a spinner, shown while a request runs.
 */
class ProgressWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.glue_widget_progress

    /**
     * The default binding is all that is needed, because the layout has nothing to fill.
     */
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        bindDefault(holder)
    }
}
