/*
 * Keeps one section list's inputs as MutableLiveData that the screen sets. sections reloads its
 * tree whenever sectionGuid changes. filteredSecEag hands the tree and the chosen inputs to
 * ListItemMediatorLiveData, which applies them, and inputs for controls that are not requested are
 * passed as null.
 */
package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.ListItemMediatorLiveData
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.Option
import java.util.Calendar

/**
 * State of one section list: the section tree of sectionGuid and the filter, search, date range
 * and sort chosen for it.
 */
open class SectionViewModel : ViewModel() {
    val sectionGuid = MutableLiveData<Long>()
    val sections: LiveData<List<SectionFull>> = Transformations.switchMap(sectionGuid, SectionsByGuid)
    val sortType = MutableLiveData<Int>()
    val searchText = MutableLiveData<String>()
    val filterPrefs = MutableLiveData<FilterPrefs>()
    val filterOptions = MutableLiveData<List<Option>>()
    val filterFromTo = MutableLiveData<Boolean>()
    val filterFrom = MutableLiveData<Calendar>()
    val filterTo = MutableLiveData<Calendar>()

    /**
     * The list last returned by filteredSecEag.
     */
    var filteredStaff: LiveData<List<SectionFull>>? = null

    /**
     * sections filtered by the inputs of the given controls only, and sorted by sortType. Each
     * call builds a new list.
     */
    fun filteredSecEag(controls: Set<ControlType>): LiveData<List<SectionFull>> {
        // FROM_TO_FILTER switches on both ends of the date range together; filterFromTo itself is
        // not passed.
        val dates = controls.contains(ControlType.FROM_TO_FILTER)
        // sortType is always passed, so sorting applies whatever controls are given. Controls
        // {SEARCH} pass sections, searchText and sortType, with nulls for the filter and the
        // dates.
        return ListItemMediatorLiveData(
            sections,
            filterPrefs.takeIf { controls.contains(ControlType.FILTER) },
            searchText.takeIf { controls.contains(ControlType.SEARCH) },
            filterFrom.takeIf { dates },
            filterTo.takeIf { dates },
            sortType
        ).getFiltered().also { filteredStaff = it }
    }
}
