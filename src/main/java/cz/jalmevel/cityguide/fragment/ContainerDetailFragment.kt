/*
 * Builds a detail screen from fragment arguments. newInstance packs a title and a serializable
 * list of container types into a Bundle, and showData later reads both back to build a list of
 * header text, separator, bold label and container widget, which it passes to the provider's
 * adapter. Create the fragment through newInstance so the arguments exist before showData runs.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.Typeface
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.ContainerType
import cz.jalmevel.cityguide.widget.ContainnerWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class ContainerDetailFragment : BaseDynamicWidgetFragmentV2() {

    companion object {
        const val BUNDLE_TITLE = "BUNDLE_TITLE"
        const val BUNDLE_CONTAINER_TYPES = "BUNDLE_CONTAINER_TYPES"

        fun newInstance(title: String, containerTypes: ArrayList<ContainerType>) : ContainerDetailFragment{

            val containerDetailFragment = ContainerDetailFragment()

            val args = Bundle()
            args.putString(BUNDLE_TITLE, title)
            args.putSerializable(BUNDLE_CONTAINER_TYPES, containerTypes)
            containerDetailFragment.arguments = args

            return containerDetailFragment

        }
    }

    override fun prepareNavigation(activity: FragmentActivity) {
        //do nothing
    }

    override fun showData() {

        val listModel = MyDynamicWidgetListModel()

        val header  = TextWidget().apply {
            // A missing title or absent arguments give an empty header instead of failing.
            this.text = arguments?.getString(BUNDLE_TITLE) ?: ""
            this.textSizePx = getDp(22f)
        }
        listModel.add(header)

        listModel.add(W.separatorWidget())

        val title = TextWidget().apply {
            this.text = getString(R.string.container_types)
            this.typeface = Typeface.BOLD
            this.paddingBottomPx = 0
        }
        listModel.add(title)

        val widget = ContainnerWidget().apply {
            // Reads back the list stored by newInstance under the same key; unlike the header,
            // there is no fallback value here.
            this.containerTypes = (arguments?.getSerializable(BUNDLE_CONTAINER_TYPES) as ArrayList<ContainerType>)
        }
        listModel.add(widget)

        // The safe call skips the update while the provider has no adapter yet.
        w.adapter?.updateData(listModel)


    }
}
