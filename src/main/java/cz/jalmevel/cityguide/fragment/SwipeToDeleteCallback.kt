/*
 * ItemTouchHelper callback for a swipe-to-delete list: it allows no drag directions and only left
 * swipes, and it reports each finished swipe to the supplied function.
 */
package cz.jalmevel.cityguide.fragment

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Rows are swiped to the left only and never moved; the swiped holder and its adapter position go
 * to [onRowSwiped], which removes the row.
 */
class SwipeToDeleteCallback(private val onRowSwiped: (RecyclerView.ViewHolder, Int) -> Unit) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Returning false refuses every move; with no drag directions set, no move is started
        // anyway.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The adapter position is read at swipe time. It is RecyclerView.NO_POSITION (-1) when the
        // holder is no longer bound to the adapter.
        onRowSwiped(viewHolder, viewHolder.adapterPosition)
    }
}
