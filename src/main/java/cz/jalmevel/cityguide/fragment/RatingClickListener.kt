/*
 * Click handler and refresh callback for an item's rating. A tap passes the rating attribute's
 * value and this object to the rating dialog. The dialog can later call refresh on it, which
 * reloads the star widget and the commentary widget.
 */
package cz.jalmevel.cityguide.fragment

import android.view.View

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.widget.RatingCommentaryWidget
import cz.jalmevel.cityguide.widget.RatingWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

/** "ohodnotit" opens the rating dialog; after a sent rating the stars and comments load again. */
class RatingClickListener(
    private val ratingWidget: RatingWidget,
    private val commentaryWidget: RatingCommentaryWidget,
    private val ratingId: Attribute,
    private val model: MyDynamicWidgetListModel,
    private val fragment: DetailFragment,
    private val item: ItemFull,
    private val mainImage: Triple<Long, String, String?>?,
    private val poiItems: List<ItemFull>?
) : View.OnClickListener, IRefreshDelegate {
    override fun onClick(v: View) {
        // The tap does nothing when the attribute has no value or the fragment has no navigator.
        ratingId.value?.let { fragment.navigator?.navigateToRatingDialogFragment(it, this) }
    }

    override fun refresh() {
        ratingWidget.reload()
        commentaryWidget.reaload()
    }
}
