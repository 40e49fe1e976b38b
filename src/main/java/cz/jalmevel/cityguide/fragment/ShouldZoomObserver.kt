/*
 * On each map data change, if any shouldZoomeMap flag is true it runs the fragment's logic once
 * and sets every flag to false; otherwise it only refreshes the symbol sources.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.preparator.Item

internal class ShouldZoomObserver(val fragment: SectionMapFragment) : Observer<HashMap<String, List<Item>>> {

    override fun onChanged(t: HashMap<String, List<Item>>) {
        val found = fragment.mapViewModelNew.shouldZoomeMap?.values?.find {
            it
        }
        if (found != null) {
            fragment.logic()
            // After the reset, later changes take the refresh branch until some flag is set to
            // true again.
            fragment
                    .mapViewModelNew
                    .shouldZoomeMap
                    ?.entries
                    ?.forEach { fragment.mapViewModelNew.shouldZoomeMap?.put(it.key, false) }
        } else {
            fragment.refreshSymbolSources(true)
        }
    }

}
