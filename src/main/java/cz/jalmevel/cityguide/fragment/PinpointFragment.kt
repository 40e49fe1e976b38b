/*
 * Notice board fragment that feeds two Room LiveData streams into one observer: the latest news
 * and the items of the events section. Both streams come from sectionItems, which first finds the
 * section by URL and then switches to that section's full record. The combined pair is observed
 * for the fragment's lifecycle and handed to PinpointFragmentShowDataObserver.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.model.ItemFull

import de.komoot.rother_touren.utils.zip

/**
 * Notice board: the newest news and the upcoming events, taken from the sections with the URLs
 * cityguide://news and cityguide://events, drawn by PinpointFragmentShowDataObserver.
 */
class PinpointFragment : BaseDynamicWidgetFragmentV2() {

    override var sectionTitle = "Nástěnka"

    override fun showData() {
        zip(latestNews(), sectionItems("cityguide://events"))
            .observe(this, PinpointFragmentShowDataObserver(this))
    }

    /** The three most recently released news items; "Zobrazit vše" lists the rest. */
    private fun latestNews(): LiveData<List<ItemFull>> =
        Transformations.map(sectionItems("cityguide://news")) { items ->
            items.sortedByDescending { it.releaseDate }.take(3)
        }

    /** Items of the section with [url]; nothing is emitted while no such section exists. */
    private fun sectionItems(url: String): LiveData<List<ItemFull>> =
        Transformations.switchMap(App.database.sectionDao().loadBriefByUrl(url)) { section ->
            section?.let { s -> Transformations.map(App.database.sectionDao().loadFullByGuid(s.guid)) { it?.items ?: listOf() } }
        }
}
