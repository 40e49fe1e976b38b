/*
 * Assumes the grid has two spans: positions 0 and 1 fill a whole row, and position 2 onward takes
 * one column each.
 */
package cz.jalmevel.cityguide.fragment

import androidx.recyclerview.widget.GridLayoutManager

/** In the two-column dashboard the header (0) and the event slider (1) take a whole row. */
class DashboardSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (position < 2) 2 else 1
    }
}
