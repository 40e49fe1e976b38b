/*
 * A function object, so a widget calls it with no arguments when the attachment is tapped.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.utils.absolutizeUrlIfConfigured
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/** An online image or file attachment opens its URL (a relative one made absolute) in a browser. */
class AttachmentClickListener(
    private val attr: Attribute,
    private val attachments: List<Attribute>,
    private val model: MyDynamicWidgetListModel,
    private val fragment: DetailFragment,
    private val item: ItemFull,
    private val mainImage: Triple<Long, String, String?>?,
    private val poiItems: List<ItemFull>?
) : () -> Unit {
    override fun invoke() {
        // A null or blank URL ends the tap with no effect.
        val url = attr.url?.takeIf { it.isNotBlank() } ?: return
        // A fragment that is no longer attached to an activity opens nothing;
        // Config.defaultRootUrl is the prefix for relative paths.
        fragment.activity?.let { IntentUtils.startSafe(it, IntentUtils.browseURL(url.absolutizeUrlIfConfigured())) }
    }
}
