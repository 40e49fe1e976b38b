/*
 * Feeds each emitted pair of sections and GPX path into the fragment. It stores the sections in
 * last and rebuilds the map through logic with the captured style.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer

import com.mapbox.mapboxsdk.maps.Style

import cz.jalmevel.cityguide.model.SectionFull

import de.komoot.rother_touren.utils.Tupple2

class StyleLoadedPairObserver(val fragment: SectionMapFragmentOld,
                              private val style: Style) : Observer<Tupple2<List<SectionFull>?, String?>> {
    override fun onChanged(it: Tupple2<List<SectionFull>?, String?>) {
        fragment.last = it.first
        fragment.logic(it.first, it.second, style)
    }
}
