package cz.jalmevel.cityguide.utils

import cz.jalmevel.cityguide.model.ItemFull

import java.util.Comparator

/**
 * Třída pro porovnání dvou položek podle časů konání
 */
class DatesComparator {

    /**
     * The companion itself is the comparator, so pass DatesComparator straight to sorting.
     */
    companion object : Comparator<ItemFull> {

        override fun compare(a: ItemFull, b: ItemFull): Int {

            return compareDates(a.dates, b.dates)
        }

    }
}
