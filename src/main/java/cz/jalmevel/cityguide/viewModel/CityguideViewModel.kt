/*
 * Extends SectionViewModel with app-wide state: Room LiveData queries for section groups by type,
 * a second switchable section tree, the opened item and its linked items, and holders for booking,
 * filters and search. Most queries are switch-mapped from a MutableLiveData key. Setting the key's
 * value swaps the query, and nothing loads until the key is set and the result is observed.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.ListItem
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.fragment.Booking
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.et_kutils.normalize
import java.util.Locale

/**
 * The app-wide view model: navigation sections, the opened item and the state of section lists.
 */
class CityguideViewModel : SectionViewModel() {
    /**
     * This is the same LiveData instance as the inherited sections, so it follows sectionGuid.
     */
    val sectionsEager: LiveData<List<SectionFull>> = sections
    val section2Guid = MutableLiveData<Long>()
    /**
     * A separate section tree. Setting section2Guid swaps this query without touching sectionGuid.
     */
    val sections2: LiveData<List<SectionFull>> = Transformations.switchMap(section2Guid, SectionsByGuid)

    /**
     * Created together with the view model; Room runs these queries when they are first observed.
     */
    val sectionsDashboard: LiveData<List<SectionBrief>> = App.database.sectionDao().loadBriefByType(SectionType.DASHBOARD.value)
    val sectionsActionBar: LiveData<List<SectionBrief>> = App.database.sectionDao().loadBriefByType(SectionType.ACTION_BAR.value)
    private val sectionsTabbar = App.database.sectionDao().loadBriefByType(SectionType.TABBAR.value)
    fun getSectionsTabbar(): LiveData<List<SectionBrief>> = sectionsTabbar

    /**
     * New item counts of the dashboard sections, by section guid.
     */
    var newCountMap: HashMap<Long, Int>? = null

    /**
     * Lazy, so the events query is created only when the dashboard first asks for it, and the same
     * LiveData is reused after that.
     */
    private val events by lazy { App.database.itemDao().loadBySectionUrl("cityguide://events") }
    fun getDashboardEvents(): LiveData<List<ItemFull>> = events

    /**
     * Messages counted new by the last silent update (MessagesWorker).
     */
    val newMsgCount: LiveData<Int> by lazy { MutableLiveData(CityguidePrefs.newMessagesCount) }

    private val itemGuid = MutableLiveData<Long>()
    /**
     * Each new itemGuid value replaces the observed Room query with one for that guid.
     */
    private val itemEager = Transformations.switchMap(itemGuid) { App.database.itemDao().loadByGuid(it) }
    private val itemPoisUrls = MutableLiveData<List<String>>()
    /**
     * Setting the URL list loads the items stored under those URLs.
     */
    private val itemPois = Transformations.switchMap(itemPoisUrls) { App.database.itemDao().loadByUrls(it) }
    fun getItemGuid(): MutableLiveData<Long> = itemGuid
    fun getItemEager(): LiveData<ItemFull> = itemEager
    fun getItemPoisUrls(): MutableLiveData<List<String>> = itemPoisUrls
    fun getItemPois(): LiveData<List<ItemFull>> = itemPois

    /**
     * One Booking per view model, so every screen sharing this view model shares it.
     */
    private val booking = Booking()
    fun getBooking(): Booking = booking

    val dateFilterPrefs = MutableLiveData<FilterPrefs>()
    val styleFilterPrefs = MutableLiveData<FilterPrefs>()
    val dateFilterOptions = MutableLiveData<List<Option>>()
    val styleFilterOptions = MutableLiveData<List<Option>>()

    /**
     * Search over all items by searchText: normalized titles containing it, compared without
     * case, diacritics and punctuation, or search texts containing it. A blank text finds nothing.
     */
    val mediatorLiveData: LiveData<List<ListItem>> by lazy {
        // Recomputed on every searchText change; switchMap drops the previous query's LiveData.
        Transformations.switchMap(searchText) { text ->
            if (text.isNullOrBlank()) {
                // Null or blank text gives an empty list at once, without a database query.
                MutableLiveData(emptyList())
            } else {
                // Lower-cased with a Czech locale, normalized and wrapped in % for a SQL LIKE
                // substring match, so "Brno" gives "%brno%".
                val query = "%" + text.lowercase(Locale("cs-CZ")).normalize() + "%"
                // ignoreHiddenAndPassed filters the rows, and each remaining item becomes a
                // ListItem with no second value.
                Transformations.map(App.database.itemDao().search(query)) { items ->
                    items.ignoreHiddenAndPassed().map { ListItem(it, null) }
                }
            }
        }
    }
}
