/*
 * Turns a tap on the call-to-action button into navigation by URL.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import androidx.fragment.app.FragmentActivity

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/** The call-to-action button routes its URL like any other link in the app. */
class ActionClickListener(
    private val activity: FragmentActivity,
    private val url: String,
    private val action: Attribute,
    private val model: MyDynamicWidgetListModel,
    private val fragment: DetailFragment,
    private val item: ItemFull,
    private val mainImage: Triple<Long, String, String?>?,
    private val poiItems: List<ItemFull>?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The fragment's navigator picks the target from url alone; if the fragment has no
        // navigator, the tap does nothing.
        fragment.navigator?.navigate(url)
    }
}
