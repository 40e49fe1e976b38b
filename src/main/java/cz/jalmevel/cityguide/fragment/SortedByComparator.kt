/*
 * Comparator for attributes that uses their nullable sortIndex.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.preparator.Attribute

/** Orders attributes by sortIndex, those without one first. */
class SortedByComparator : Comparator<Attribute> {
    override fun compare(a: Attribute, b: Attribute): Int {
        // compareValues orders null before any number. For example, sort indexes null, 3, 1 sort
        // to null, 1, 3.
        return compareValues(a.sortIndex, b.sortIndex)
    }
}
