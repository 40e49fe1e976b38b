/*
 * Shows a single red "ERROR" text widget, with nothing else in the list, whenever the fragment is
 * asked to show data.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class ErrorFragment : BaseDynamicWidgetFragmentV2() {

    companion object {
        fun newInstance(): ErrorFragment {
            return ErrorFragment()
        }
    }

    /**
     * Replaces whatever the adapter held before; if there is no adapter, nothing is shown.
     */
    override fun showData() {
        val model = MyDynamicWidgetListModel()
        model.add(TextWidget().apply {
            text = "ERROR"
            textColorRes = R.color.rotherRed
        })
        w.adapter?.updateData(model)
    }

}
