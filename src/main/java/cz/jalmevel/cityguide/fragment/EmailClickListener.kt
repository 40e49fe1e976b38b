/*
 * Click handler for an e-mail contact row: it turns the contact's value into a send-mail intent
 * and starts it through IntentUtils.startSafe from the clicked view's context.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Contact
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/** An e-mail contact opens a new mail to the address. */
class EmailClickListener(
    private val contact: Contact,
    private val model: MyDynamicWidgetListModel,
    private val fragment: DetailFragment,
    private val item: ItemFull,
    private val mainImage: Triple<Long, String, String?>?,
    private val poiItems: List<ItemFull>?
) : View.OnClickListener {
    override fun onClick(v: View) {
        // A contact without a value makes the tap do nothing.
        val value = contact.value ?: return
        IntentUtils.startSafe(v.context, IntentUtils.sendEmail(value))
    }
}
