/*
 * Refreshes the fragment's parking data whenever the observed item list changes, but only if the
 * fragment arguments hold a PARKING_URL string; the list contents are ignored.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.preparator.Item

internal class ParkingItemsObserver(val fragment: SectionMapFragment) : Observer<List<Item>> {

    override fun onChanged(t: List<Item>) {

        fragment.arguments?.let {

            val url = it.getString("PARKING_URL")
            if (url != null) {
                fragment.refreshParkingData()
            }
        }
    }
}
