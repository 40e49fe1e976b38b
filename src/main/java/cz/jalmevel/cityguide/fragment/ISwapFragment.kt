/*
 * Contract for a parent that swaps its child fragments and gives the toolbar icon for a given
 * child, or null.
 */
package cz.jalmevel.cityguide.fragment

import cz.jalmevel.cityguide.Icon

/** Parent of fragments that can be swapped one for another through a toolbar icon. */
interface ISwapFragment {
    fun swap()
    fun getSwapIcon(fragment: BaseFragment): Icon?
}
