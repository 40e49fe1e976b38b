/*
 * Click handler that opens a fixed URL in a Chrome Custom Tab tinted with the detail fragment's
 * section colour.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import androidx.fragment.app.FragmentActivity

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.widget.BasicButtonWidget
import cz.jalmevel.et_kutils.ChromeTabUtils
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/** "Zobrazit online detail": the item's web page in a Custom Tab in the section colour. */
class OnlineClickListener(
    private val activity: FragmentActivity,
    private val widget: BasicButtonWidget,
    private val url: String,
    private val model: MyDynamicWidgetListModel,
    private val fragment: DetailFragment,
    private val item: ItemFull,
    private val mainImage: Triple<Long, String, String?>?,
    private val poiItems: List<ItemFull>?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The URL comes from the constructor and not from the item or the widget, so the caller
        // decides the target when it builds the button.
        ChromeTabUtils.launch(url, fragment.sectionColor)
    }
}
