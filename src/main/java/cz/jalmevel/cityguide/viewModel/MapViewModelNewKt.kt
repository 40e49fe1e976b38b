/*
 * Keys of the category map and of shouldZoomeMap.
 */
package cz.jalmevel.cityguide.viewModel

val ITEMS_PARKING                 = "ITEMS_PARKING"
val ITEMS_OTHER                   = "ITEMS_OTHER"
val ITEMS_MHD                     = "ITEMS_MHD"
