package cz.jalmevel.cityguide.viewModel

import androidx.lifecycle.LiveData

import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.Date
import cz.jalmevel.et_kutils.DateUtils

/**
 * extension to use predicate and filter out stuff that either is hidden or passed its time
 */
inline fun List<ItemFull>.ignoreHiddenAndPassed(): List<ItemFull> {
    // An item is dropped only when hidden is true; false or null keeps it.
    return this
            .filter { it.hidden != true }
            .filter { isNotPassed(it.dates) }
}

/**
 * extension to use predicate and filter out stuff that either is hidden or passed its time
 */
inline fun LiveData<List<SectionFull>>.ignoreHiddenAndPassed(): LiveData<List<SectionFull>> {
    // Mutates the sections held right now and returns the same LiveData; a null value is skipped,
    // and later emitted values are not filtered.
    this.value?.onEach {
        it.items = it.items
                .filter { it.hidden != true }
                .filter { isNotPassed(it.dates) }
    }

    return this
}

/**
 * extension to use predicate and filter out stuff that either is hidden or passed its time
 */
inline fun List<SectionFull>.sectionignoreHiddenAndPassed(): List<SectionFull> {
    // Filters in place and returns this list; a section whose items are all dropped stays, with an
    // empty list.
    onEach {
        it.items = it.items
                .filter { it.hidden != true }
                .filter { isNotPassed(it.dates) }
    }

    return this
}

/**
 * helper to ignore old stuff
 * function loops through dates and verify if any of its date has
 * end date + in future
 * no end date, start date + same or after (DateUtils.isSameOrAfter)
 */
fun isNotPassed(dates: List<Date>): Boolean {
    //if no dates then return true
    if (dates.isEmpty()) {
        // An item with no dates is never treated as passed.
        return true
    } else {
        //we have some dates to check
        return dates.any { date ->
            when {
                //first check endDate, if not null and in future
                date.endDate != null && date.endDate.after(java.util.Date()) -> true
                // then if no endDate, check startDate (if non null) with isSameOrAfter
                date.endDate == null && date.startDate != null -> DateUtils.isSameOrAfter(date.startDate!!)
                else -> false
            }
        }
    }
}
