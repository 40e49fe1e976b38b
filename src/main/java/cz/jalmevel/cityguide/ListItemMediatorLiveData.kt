/*
 * Builds a filtered and sorted view of a list of sections and recomputes it whenever the source
 * list, category filters, search text, date bounds or sort option change. getFiltered connects
 * each input to the result MediatorLiveData. Every input change runs combineAll, which copies the
 * sections, narrows their items through a chain of filters and passes the outcome to performSort.
 * procesSectionPojo is the shared step that applies an item transform to each section and decides
 * which sections survive. For distance sorting, handleObserveLocation waits for one location
 * update and re-sorts the current result by distance from it.
 */
package cz.jalmevel.cityguide

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.LiveDataRepository
import cz.jalmevel.cityguide.utils.DatesComparator
import cz.jalmevel.cityguide.viewModel.sectionignoreHiddenAndPassed
import cz.jalmevel.et_kutils.normalize
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Output goes to result, not to this object itself, so callers observe the LiveData returned by
 * getFiltered. Passing null for any of the optional inputs skips that filter entirely.
 */
class ListItemMediatorLiveData(
    val orig: LiveData<List<SectionFull>>,
    val filters: LiveData<FilterPrefs>?,
    val searchText: LiveData<String>?,
    val dateFrom: LiveData<Calendar>?,
    val dateTo: LiveData<Calendar>?,
    val sortType: LiveData<Int>
) :
    MediatorLiveData<List<SectionFull>>() {

    val result = MediatorLiveData<List<SectionFull>>()

    /**
     * Call this only once. Each call adds the same sources again with new lambdas, and
     * MediatorLiveData throws IllegalArgumentException when a source is already added with a
     * different observer.
     */
    fun getFiltered(): LiveData<List<SectionFull>> {
        // Every observer ends up calling combineAll with the current values of all inputs, because
        // the named argument only restates its default. Any single change therefore recomputes the
        // whole pipeline from orig.
        result.addSource(orig) { combineAll(orig = orig) }
        filters?.let {
            result.addSource(it) { combineAll(filters = filters) }
        }
        searchText?.let {
            result.addSource(it) { combineAll(searchText = searchText) }
        }
        dateFrom?.let { from ->
            result.addSource(from) { combineAll(dateFrom = from) }
        }
        dateTo?.let { to ->
            result.addSource(to) { combineAll(dateTo = to) }
        }
        result.addSource(sortType) {
            handleObserveLocation(it)
            // A sort change filters the original list again and sorts it, so items an earlier sort
            // dropped come back. The distances already stored on items are used until a location
            // arrives.
            combineAll()
        }
        return result
    }

    fun combineAll(
        orig: LiveData<List<SectionFull>> = this.orig,
        filters: LiveData<FilterPrefs>? = this.filters,
        searchText: LiveData<String>? = this.searchText,
        dateFrom: LiveData<Calendar>? = this.dateFrom,
        dateTo: LiveData<Calendar>? = this.dateTo,
        sortType: LiveData<Int> = this.sortType
    ) {
        // A null list, or a filter or search input that exists but has not emitted yet, clears the
        // result instead of showing unfiltered data. Missing date inputs, or date inputs with a
        // null value, do not block it.
        if (orig.value == null ||
            (filters != null && filters.value == null) ||
            (searchText != null && searchText.value == null)
        ) {
            //hide list
            result.value = null
        } else {
            //copy original list, the original must stay unmodified
            val origListCopy = ArrayList<SectionFull>()
            orig.value?.forEach { section ->
                val sectionCopy = SectionFull()
                sectionCopy.updateFrom(section)
                sectionCopy.guid = section.guid
                sectionCopy.controls = section.controls

                // Only the sections and their item lists are copied. The ItemFull objects are
                // shared with orig, so anything written to them, such as distances in
                // calculateDistances, is visible through the original list as well.
                val items = ArrayList<ItemFull>()
                items.addAll(section.items)
                sectionCopy.items = items
                origListCopy.add(sectionCopy)
            }

            //remove hidden and passed items and sections
            val origList = origListCopy.sectionignoreHiddenAndPassed()

            //filter categories
            val selectedIds = filters?.value?.selected
            // A missing or empty selection means no category filtering, not an empty list.
            val origList2 = if (filters != null && selectedIds != null && selectedIds.isNotEmpty()) {
                procesSectionPojo(origList, { items -> items.filter { item: ItemFull -> filters.value!!.shouldShowItem(item) } })
            } else origList

            //filter search
            val origList3 = if (searchText != null &&
                !(searchText.value == null || searchText.value!!.isBlank())
            ) {
                val textValue = searchText.value

                val searchModified = if (textValue != null) {
                    textValue.toLowerCase(Locale("cs-CZ")).normalize()
                } else {
                    ""
                }

                // Items that have searchText are lowercased and normalized the same way as the
                // query. Otherwise the raw title and subtitle joined by "$" are matched without
                // lowercasing, so the query "hrad" does not match the title "Hrad".
                procesSectionPojo(origList2, { items ->
                    items.filter { item: ItemFull ->
                        val searchValue =
                            item.searchText?.toLowerCase(Locale("cs-CZ"))?.normalize()
                                ?: (item.title + "$" + item.subtitle)
                        return@filter searchValue.contains(searchModified)
                    }
                })
            } else origList2

            //filter dates
            val origList4 = if (dateFrom?.value != null) {
                // Once dateFrom is set, items with no dates, or whose dates all lack an end date,
                // are removed. The comparison is inclusive: with dateFrom at 1000 ms, an end date
                // of 1000 ms keeps the item.
                procesSectionPojo(origList3, { items ->
                    items.filter { item: ItemFull ->
                        //at least one date in item must end after "dateFrom"
                        return@filter item.dates.any { date -> date.endDate?.let { it.time >= dateFrom.value!!.timeInMillis } ?: false }
                    }
                })
            } else origList3
            val origList5 = if (dateTo?.value != null) {
                // A date whose startDate is null does not count toward the match.
                procesSectionPojo(origList4, { items ->
                    items.filter { item: ItemFull ->
                        //items without dates stay, otherwise at least one date must start before "dateTo"
                        return@filter item.dates.isEmpty() || item.dates.any { date -> date.startDate?.let { it.time <= dateTo.value!!.timeInMillis } ?: false }
                    }
                })
            } else origList4

            //filters dates which already passed
            val currentTimeMilis = Date().time
            // Unlike the dateFrom filter, a date with no end date counts as still running, so it
            // keeps the item.
            val origList6 =
                procesSectionPojo(origList5, { items -> items.filter { item: ItemFull ->
                    item.dates.isEmpty() || item.dates.any { date -> date.endDate?.let { it.time > currentTimeMilis } ?: true }
                } })

            // sortType.value may be null, which falls through to the sortIndex branch of
            // performSort.
            result.value = performSort(sortType.value, origList6)
        }
    }

    /**
     * Replaces the items of the passed sections in place and returns a new list. Its callers pass
     * only the copies made in combineAll or the sections already held in result.
     */
    private fun procesSectionPojo(
        origList: List<SectionFull>,
        predicateItems: (items: List<ItemFull>) -> List<ItemFull>
    ): List<SectionFull> {
        val origListNew = ArrayList<SectionFull>()
        origList.forEach { section ->
            //filter items
            val origListItems = predicateItems(section.items)

            // Non-header sections are kept even when all their items are filtered out. A header
            // with no remaining items survives only if some section in the input list points to it
            // through sectionSection. For example, header H stays while a section S with
            // sectionSection equal to H.guid is present, even if S is empty.
            if (section.type != SectionType.HEADER.value || !origListItems.isEmpty()) {
                //apply new filter list
                section.items = origListItems
                origListNew.add(section)
            } else {
                //for header sections check if they have item in section
                if (origList.any { it.sectionSection == section.guid }) {
                    //apply new filter list
                    section.items = origListItems
                    origListNew.add(section)
                }
            }
        }
        return origListNew
    }

    /**
     * Runs before combineAll on each sort change. Switching away from distance sorting drops a
     * pending location listener, so a late location cannot reorder a list sorted another way.
     */
    private fun handleObserveLocation(sortType: Int) {
        if (sortType == OptionType.DISTANCE_SORT.value) {
            try {
                // The listener reads result.value at the moment the location arrives. It therefore
                // re-sorts the already filtered list and does not run the filters again.
                result.addSource(LiveDataRepository.locationLiveData) { locationWrapper ->
                    result.value = performSort(sortType, result.value, locationWrapper.second)
                    //observe location only once
                    result.removeSource(LiveDataRepository.locationLiveData)
                }
            } catch (e: IllegalArgumentException) { //location source is already observed
            }
        } else {
            // removeSource does nothing for a LiveData that is not a source, so this call has no
            // effect when no listener is pending.
            result.removeSource(LiveDataRepository.locationLiveData)
        }
    }

    private fun calculateDistances(items: List<ItemFull>, loc: Location) {
        items.forEach { item ->
            val lat = item.latitude
            val lng = item.longitude
            // Items without coordinates get Float.MAX_VALUE, so an ascending distance sort puts
            // them last.
            item.distance = if (lat != null && lng != null) {
                val itemLocation = Location("Preparator")
                itemLocation.latitude = lat.toDouble()
                itemLocation.longitude = lng.toDouble()
                loc.distanceTo(itemLocation)
            } else {
                Float.MAX_VALUE
            }
        }
    }

    /**
     * @param position used to calculate item distances for DISTANCE_SORT; if null, the distances already stored in items are used
     */
    private fun performSort(
        sortType: Int?,
        list: List<SectionFull>? = result.value,
        position: Location? = null
    ): List<SectionFull>? {
        // A null list returns null, so a hidden list stays hidden.
        return list?.let { origList ->
            procesSectionPojo(origList, { items ->
                when (sortType) {
                    OptionType.DATE_SORT.value -> {
                        // Dated items are ordered by DatesComparator, and dateless items follow in
                        // their incoming order.
                        val pair = items.partition { it.dates.isNotEmpty() }
                        pair.first.sortedWith(DatesComparator) + pair.second
                    }
                    OptionType.DATE_SORT_STRAKONICE.value -> {
                        // Items without dates are dropped in this branch.
                        val itemsWithDates =
                            items.filter { item: ItemFull -> item.dates.isNotEmpty() }
                                .sortedWith(DatesComparator)

                        // Maps each item's guid to its earliest start date that lies after now. If
                        // two items share a guid, the one put last wins.
                        val map = LinkedHashMap<Long, Date>()
                        items.forEach { item ->
                            val first = item.dates.sortedBy { it.startDate }.firstOrNull {
                                it.startDate?.after(Date()) ?: false
                            }
                            first?.startDate?.let { map.put(item.guid, it) }
                        }
                        // The ten items with the soonest upcoming start go first, but first10Items
                        // keeps them in DatesComparator order rather than start order. The rest
                        // follow. For example, with 15 upcoming items, 10 lead and 5 join the
                        // remainder.
                        val first10Guids = map.toList().sortedBy { it.second }.take(10).map { it.first }
                        val first10Items = itemsWithDates.filter { first10Guids.contains(it.guid) }
                        val modifiedItemsWithDate = first10Items + itemsWithDates.minus(first10Items)
                        modifiedItemsWithDate
                    }
                    OptionType.DISTANCE_SORT.value -> {
                        // Without a position, the distances left on the items by an earlier
                        // calculation are used.
                        position?.let { calculateDistances(items, it) }
                        items.sortedBy { it.distance }
                    }
                    OptionType.RELEASE_DATE_SORT.value -> {
                        // Items without a releaseDate are dropped, and the newest release comes
                        // first.
                        items.filter { it.releaseDate != null }.sortedByDescending { it.releaseDate }
                    }
                    else -> {
                        // Covers null and unknown sort types. sortedBy is stable, so items with
                        // equal sortIndex keep their incoming order.
                        items.sortedBy { it.sortIndex }
                    }
                }
            })
        }
    }
}
