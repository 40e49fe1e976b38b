/*
 * Unit tests of the rules that decide which items a section list shows and in what order, built
 * from in-memory SectionFull and ItemFull objects instead of the database. shown wraps the
 * sections in a ListItemMediatorLiveData with the five shared LiveData inputs, applies a change,
 * and idles the main looper so posted updates are delivered. It then maps the last emitted list to
 * item guids per section. Because the inputs are fields reused across calls, a value set in one
 * shown call stays in place for the next call in the same test.
 */
package cz.jalmevel.cityguide

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.preparator.Date
import cz.jalmevel.cityguide.preparator.Option
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** The filter, search, date and sort rules of a section list (ListItemMediatorLiveData, FilterPrefs). */
@RunWith(RobolectricTestRunner::class)
class ListRulesTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 86_400_000L
    /**
     * Taken once per test instance, so every date in a test is relative to the same instant.
     */
    private val now = System.currentTimeMillis()

    /**
     * Each filter value becomes an attribute with guid guid*10+i, so item 12 with two values gets
     * attributes 120 and 121. Each dates pair is a start and an optional end, and the end goes
     * into Date's second argument.
     */
    private fun item(guid: Long, sort: Int? = null, search: String? = null, title: String = "item $guid", filter: List<String> = emptyList(),
                     dates: List<Pair<Long, Long?>> = emptyList(), released: Long? = null, hidden: Boolean? = null,
                     at: Pair<Float, Float>? = null) = ItemFull().apply {
        this.guid = guid; sortIndex = sort; searchText = search; this.title = title; subtitle = "sub $guid"; this.hidden = hidden
        releaseDate = released?.let { java.util.Date(it) }
        latitude = at?.first; longitude = at?.second
        attributes = filter.mapIndexed { i, v -> Attribute(guid * 10 + i, null, guid, null, null, 12, v, null) }
        this.dates = dates.mapIndexed { i, (s, e) -> Date(guid * 10 + i, e?.let { java.util.Date(it) }, guid, java.util.Date(s)) }
    }

    private fun section(guid: Long, vararg items: ItemFull, type: Int? = null, parent: Long? = null) = SectionFull().apply {
        this.guid = guid; this.type = type; sectionSection = parent; this.items = items.toList()
    }

    /**
     * An option's value fills every text field except the uppercase one, which the chips show (see
     * the KOSTELY assertion).
     */
    private fun option(guid: Long, value: String, type: OptionType) =
        Option(guid, guid.toInt(), value, value, value, value.uppercase(), type.value, null, null, null)

    /**
     * Shared inputs of every shown call. filters and search start unset, and the first test
     * expects no emission until both have a value.
     */
    private val filters = MutableLiveData<FilterPrefs>()
    private val search = MutableLiveData<String>()
    private val from = MutableLiveData<Calendar>()
    private val to = MutableLiveData<Calendar>()
    private val sort = MutableLiveData<Int>()

    /** Item guids by section guid as the list would show [secs] once [change] is made; null for a hidden list. */
    private fun shown(vararg secs: SectionFull, change: () -> Unit = {}): Map<Long, List<Long>>? {
        var last: List<SectionFull>? = null
        // observeForever keeps the mediator active without a lifecycle. last keeps only the newest
        // emission.
        ListItemMediatorLiveData(MutableLiveData(secs.toList()), filters, search, from, to, sort).getFiltered()
            .observeForever { last = it }
        change()
        // Delivers what the mediator posts, so last reflects change.
        shadowOf(Looper.getMainLooper()).idle()
        // Null when nothing was emitted.
        return last?.associate { it.guid to it.items.map { i -> i.guid } }
    }

    /**
     * Gives filters and search a value with nothing selected or typed, so neither narrows the
     * list.
     */
    private fun noFilter() {
        FilterPrefs.sharedPref.edit().clear().commit()
        filters.value = FilterPrefs.loadFromSharedPrefs(1, emptyList())
        search.value = ""
    }

    @Test
    fun listWaitsForFilterAndSearchThenLeavesOutHiddenAndPassedItems() {
        val items = arrayOf(
            item(1), item(2, hidden = true), item(3, dates = listOf(now - 9 * day to now - 8 * day)),
            item(4, dates = listOf(now - 9 * day to now - 8 * day, now + day to now + 2 * day)), item(5, dates = listOf(now + day to null))
        )
        // Filter and search are still unset, so nothing is emitted.
        assertNull(shown(section(1, *items)))
        // Item 2 is hidden and item 3's only date ended 8 days ago. Item 4 still has a future date
        // and item 5 an open end, so 1, 4 and 5 remain.
        assertEquals(mapOf(1L to listOf(1L, 4L, 5L)), shown(section(1, *items)) { noFilter() })
    }

    @Test
    fun filterShowsItemsOfAnySelectedPredicateAndKeepsEmptiedHeadersOnlyWithChildSections() {
        FilterPrefs.sharedPref.edit().clear().commit()
        val options = listOf(option(1, "pamatky", OptionType.SECOND_LEVEL_FILTER), option(2, "kostely", OptionType.THIRD_LEVEL_FILTER),
            option(3, "priroda", OptionType.SECOND_LEVEL_FILTER))
        search.value = ""
        val secs = arrayOf(
            section(1, item(11, filter = listOf("pamatky")), item(12, filter = listOf("pamatky", "Kostely")), item(13, filter = listOf("priroda")), item(14)),
            section(2, item(21, filter = listOf("priroda")), type = SectionType.HEADER.value, parent = 1),
            section(3, item(31, filter = listOf("priroda")), type = SectionType.HEADER.value, parent = 1),
            section(4, type = SectionType.SUBSECTION.value, parent = 3)
        )
        val prefs = FilterPrefs.loadFromSharedPrefs(1, options)
        // Selecting Kostely keeps only item 12. Headers 2 and 3 lose their items. Only 3 stays
        // listed, because subsection 4 names it as parent; 2 has no child section and drops out.
        assertEquals(mapOf(1L to listOf(12L), 3L to emptyList(), 4L to emptyList()), shown(*secs) { filters.value = prefs.addAndClone("Kostely") })
        // The selection is stored, so a fresh load shows the option's uppercase label as the chip.
        assertEquals(listOf("KOSTELY"), FilterPrefs.loadFromSharedPrefs(1, options).getStringsForChips())
        // Selections combine with OR. pamatky or priroda keeps 11, 12 and 13, while item 14
        // without attributes is dropped.
        assertEquals(listOf(11L, 12L, 13L), shown(*secs) { filters.value = prefs.addAndClone("priroda").addAndClone("pamatky") }!![1])
        // Removing by the chip label PAMATKY leaves the other selections, which keep 12 (Kostely)
        // and 13 (priroda).
        assertEquals(listOf(12L, 13L), shown(*secs) { filters.value = prefs.removeAndCloneFromChip("PAMATKY") }!![1])
    }

    @Test
    fun allOptionsAsDefaultShowTheirItemsAndNoticedOptionsReachTheDisk() {
        FilterPrefs.sharedPref.edit().clear().commit()
        search.value = ""
        val options = listOf(option(1, "Pamatky", OptionType.SECOND_LEVEL_FILTER), option(2, "Priroda", OptionType.SECOND_LEVEL_FILTER))
        val secs = arrayOf(section(1, item(11, filter = listOf("pamatky")), item(12, filter = listOf("Priroda"))))
        // With true passed and nothing stored, both options count as selected. Item 11's lowercase
        // pamatky still matches option Pamatky.
        assertEquals(listOf(11L, 12L), shown(*secs) { filters.value = FilterPrefs.loadFromSharedPrefs(1, options, true) }!![1])

        FilterPrefs.optionNoticed(1, "kostely")
        FilterPrefs.optionNoticed(1, "hrady")
        // the store's own file (the store outlives the test's application)
        val file = ReflectionHelpers.getField<java.io.File>(FilterPrefs.sharedPref, "mFile")
        // apply() writes after a short delay on the clock
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // Allows up to 3000 ms for the file to be written and to contain hrady.
        assertTrue(TestHost.waitFor(3000) { file.exists() && file.readText().contains("hrady") })
    }

    @Test
    fun searchComparesNormalisedSearchTextElseTitleAndSubtitle() {
        noFilter()
        val secs = arrayOf(section(1, item(1, search = "naucna stezka udolim"), item(2, title = "Hrad"), item(3, search = "hrad")))
        // Accents and case are dropped, so Stezka ÚDOLÍM matches item 1's search text.
        assertEquals(listOf(1L), shown(*secs) { search.value = "Stezka ÚDOLÍM" }!![1])
        // Item 2 has no search text, so its title and subtitle are compared, and 2 matches sub 2.
        // Items 1 and 3 are compared only on their search text, which lacks 2.
        assertEquals(listOf(2L), shown(*secs) { search.value = "2" }!![1])
        // Only item 3's search text matches HRAD; item 2, titled Hrad, is expected to stay out.
        assertEquals(listOf(3L), shown(*secs) { search.value = "HRAD" }!![1])
    }

    @Test
    fun dateRangeKeepsItemsEndingAfterFromAndStartingBeforeTo() {
        noFilter()
        val secs = arrayOf(section(1, item(1, dates = listOf(now + 10 * day to now + 12 * day)),
            item(2, dates = listOf(now + 40 * day to now + 41 * day)), item(3)))
        fun at(offset: Long) = Calendar.getInstance().apply { timeInMillis = now + offset }
        // From day 20 keeps only item 2, whose date ends on day 41. Item 1 ended on day 12, and
        // item 3, which has no dates, is dropped.
        assertEquals(listOf(2L), shown(*secs) { from.value = at(20 * day) }!![1])
        // Cleared so only the to bound applies next.
        from.value = null
        // To day 20 keeps item 1, which starts on day 10, and item 3, which has no dates. Item 2
        // starts on day 40.
        assertEquals(listOf(1L, 3L), shown(*secs) { to.value = at(20 * day) }!![1])
    }

    @Test
    fun sortTypesOrderTheItems() {
        noFilter()
        val secs = arrayOf(section(1,
            item(1, sort = 3, released = now - 5 * day, dates = listOf(now + 30 * day to now + 31 * day), at = 49.32f to 14.15f),
            item(2, sort = 1, released = now - day, at = 49.31f to 14.15f),
            item(3, sort = 2, dates = listOf(now + 3 * day to now + 4 * day))))
        // Default order follows sortIndex 1, 2, 3, which gives items 2, 3, 1.
        assertEquals(listOf(2L, 3L, 1L), shown(*secs)!![1])
        // By first date: item 3 on day 3, then item 1 on day 30, then item 2, which has no dates.
        assertEquals(listOf(3L, 1L, 2L), shown(*secs) { sort.value = OptionType.DATE_SORT.value }!![1])
        // This sort leaves out item 2, which has no dates.
        assertEquals(listOf(3L, 1L), shown(*secs) { sort.value = OptionType.DATE_SORT_STRAKONICE.value }!![1])
        // Newest release first: item 2 one day ago, then item 1 five days ago. Item 3 has no
        // release date and is left out.
        assertEquals(listOf(2L, 1L), shown(*secs) { sort.value = OptionType.RELEASE_DATE_SORT.value }!![1])

        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            // At 49.3102, 14.1501, item 2 (49.31) is nearest and item 1 (49.32) is next. Item 3
            // has no coordinates and comes last.
            latitude = 49.3102; longitude = 14.1501; time = now
        })
        assertEquals(listOf(2L, 1L, 3L), shown(*secs) { sort.value = OptionType.DISTANCE_SORT.value }!![1])
    }
}
