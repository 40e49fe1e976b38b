/*
 * Builds a detail screen for one serialized Item passed in the fragment arguments. newInstance
 * stores the item under BUNDLE_ITEM. showData reads it back and builds a widget model with a large
 * title, a separator, the body text and a button that opens the item's url in a browser. It then
 * hands that model to the adapter.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.preparator.Item
import cz.jalmevel.cityguide.widget.BasicButtonWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class MHDDetailFragment : BaseDynamicWidgetFragmentV2() {
    companion object {
        const val BUNDLE_ITEM = "BUNDLE_ITEM";

        /**
         * Create the fragment through this method. Without BUNDLE_ITEM in the arguments, showData
         * finds no item and shows an empty list.
         */
        fun newInstance(item: Item) = MHDDetailFragment().apply {
            arguments = Bundle().apply {
                putSerializable(BUNDLE_ITEM, item)
            }
        }
    }

    override fun prepareNavigation(activity: FragmentActivity) {

    }

    override fun showData() {
        // The safe cast gives null when the arguments are missing or hold another type. The model
        // then stays empty but is still passed to the adapter, which clears any earlier rows.
        val item = arguments?.getSerializable(BUNDLE_ITEM) as? Item;
        val model = MyDynamicWidgetListModel();
        item?.apply {
            model.add(TextWidget().apply {
                // A null title or text becomes an empty string, so the row is still added.
                text = item.title ?: ""
                textSizePx = getDp(22f);
            })
            model.add(W.separatorWidget())
            model.add(TextWidget().apply {
                text = item.text ?: ""
            })

            model.add(BasicButtonWidget().apply {
                title = "Online detail"
                textColor = getETColor(getAppContext(), R.color.colorAccent)
                setOnClickListener(View.OnClickListener {
                    // The url is read at click time. A null url, or a fragment with no context,
                    // makes the tap do nothing.
                    val url = item.url
                    if (url != null) {
                        this@MHDDetailFragment.context?.startActivity(
                            IntentUtils.browseURL(
                                url
                            )
                        )
                    }
                })
            })
        }
        w.adapter?.updateData(model);
    }

}
