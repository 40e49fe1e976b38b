/*
 * Keeps the set of selected filter predicates for one section and stores it in SharedPreferences
 * under a key built from the section guid. Each change edits the shared `selected` set in place
 * and returns a new instance built on that same set. Building that instance persists the set and
 * regroups the selection. `shouldShowItem` then checks an item's FILTER attributes against those
 * groups. A separate "seen" set per section marks which third-level options are no longer new.
 */
package cz.jalmevel.cityguide

import android.content.SharedPreferences
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.constant.OptionType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.preparator.Option

/**
 * The constructor is private, so instances come only from `loadFromSharedPrefs` or from the clone
 * methods, and every clone shares the same `selected` object.
 */
class FilterPrefs private constructor(val sectionGuid: Long,
                                      private val options: List<Option> = ArrayList(),
                                      val newOptionsPredicates: List<String> = ArrayList(),
                                      val selected: MutableSet<String> = mutableSetOf(),
                                      private val saveToSharedPrefs: Boolean = true) {


    /**
     * Computed once, from `selected` as it is at construction, so an older instance keeps stale
     * groups after a clone method mutates the shared set.
     */
    private val flattened = flattenOptions()

    init {
        if (saveToSharedPrefs) {
            // The clone methods leave this flag at its default of true, so each change is written
            // at once.
            synchronizeToSharedPrefs()
        }
    }

    fun getAllFiltersByType(type: Int): List<String> {
        return options.filter { it.type == type }.mapNotNull { it.value }
    }

    fun getSelectedByType(type: Int): List<String> {
        // Values are lowercased only for the lookup: "Park" matches a selected "park" and is
        // returned as "Park".
        return options.filter { it.type == type }.mapNotNull { it.value }.filter { selected.contains(it.lowercase()) }
    }

    fun synchronizeToSharedPrefs() {
        val optionsKey = "${sectionGuid}_selected_options"
        // `commit` writes synchronously, and the copy keeps later in-place edits of `selected` out
        // of what is handed to the editor.
        sharedPref.edit().putStringSet(optionsKey, HashSet(selected)).commit()
    }

    fun addRemoveAndClone(toAdd: String, toRemove: List<String>): FilterPrefs {
        // Adding happens before removing, so a value present in both arguments ends up removed.
        selected.add(toAdd.lowercase())
        selected.removeAll(toRemove.map { it.lowercase() })
        return FilterPrefs(sectionGuid, options, newOptionsPredicates, selected)
    }

    fun removeAddAndClone(toRemove1: String, toRemove2: String, toAdd: List<String>): FilterPrefs {
        // Removing happens before adding, so a value present in both arguments ends up selected.
        selected.remove(toRemove1.lowercase())
        selected.remove(toRemove2.lowercase())
        selected.addAll(toAdd.map { it.lowercase() })
        return FilterPrefs(sectionGuid, options, newOptionsPredicates, selected)
    }

    fun addAndClone(s: String): FilterPrefs {
        selected.add(s.lowercase())
        return FilterPrefs(sectionGuid, options, newOptionsPredicates, selected)
    }

    fun removeAndCLone(s: String): FilterPrefs {
        selected.remove(s.lowercase())
        return FilterPrefs(sectionGuid, options, newOptionsPredicates, selected)
    }

    fun removeAndCloneFromChip(chipName: String): FilterPrefs {
        // Takes the first option whose display name matches, ignoring case; no match leaves the
        // selection unchanged.
        val predicate = options.firstOrNull { it.name?.lowercase() == chipName.lowercase() }?.value
        if (predicate != null) {
            // Removes both forms, because a set stored earlier may hold values in their original
            // case.
            selected.remove(predicate)
            selected.remove(predicate.lowercase())
        }
        return FilterPrefs(sectionGuid, options, newOptionsPredicates, selected)
    }

    fun getStringsForChips(): List<String> {
        return options.filter { selected.contains(it.value) || selected.contains(it.value?.lowercase()) }
            .mapNotNull { it.name }
    }

    fun shouldShowItem(item: ItemFull): Boolean {
        // FILTER attributes carry filter predicates
        val filterAttrs = item.attributes.filter { it.type == AttributeType.FILTER.value }.mapNotNull { it.value }
        // Shown if any FILTER value, lowercased, is in any group. With nothing selected,
        // `flattened` is empty and every item is hidden.
        return flattened.any { it -> filterAttrs.any { it2 -> it.contains(it2.lowercase()) } }
    }

    // groups selected predicates into sets, a new set starting at each second level filter
    private fun flattenOptions(): List<Set<String>> {
        val setList = mutableListOf<Set<String>>()
        var actualSet = mutableSetOf<String>()
        options.forEach {
            // For options [second "A", third "b", second "C", third "d"] with {a, d} selected, "A"
            // gives {a}, then "C" closes it and opens a new set, and "d" fills it: result [{a},
            // {d}].
            if (it.type != null && it.type == OptionType.SECOND_LEVEL_FILTER.value && actualSet.isNotEmpty()) {
                setList.add(actualSet)
                actualSet = mutableSetOf<String>()
            }
            it.value?.let { it2 ->
                val predicate = it2.lowercase()
                if (selected.contains(predicate)) {
                    actualSet.add(predicate)
                }
            }
        }
        // Flushes the last group, which no following second-level option would close.
        if (actualSet.isNotEmpty()) setList.add(actualSet)
        return setList
    }

    fun isChecked(headerOpt: Option): Boolean {
        return selected.contains(headerOpt.value?.lowercase())
    }

    companion object {
        fun loadFromSharedPrefs(sectionGuid: Long, options: List<Option>, allOptionsAsDefault: Boolean = false): FilterPrefs {
            // Used only when nothing is stored under the key yet.
            val defaultSelected = mutableSetOf<String?>()
            if (allOptionsAsDefault) {
                // Lowercased values, as the checks compare, and possibly null.
                defaultSelected.addAll(options.filter { it.type == OptionType.SECOND_LEVEL_FILTER.value }
                    .map { it.value?.lowercase() })
            }

            // A stored set, even an empty one, takes precedence over the defaults.
            val selected = HashSet(
                sharedPref.getStringSet(
                    "${sectionGuid}_selected_options",
                    defaultSelected
                )
            )
            val seen = HashSet<String>(
                sharedPref.getStringSet("${sectionGuid}_seen_options", mutableSetOf<String>())
            )
            // The values are not lowercased here: third-level values [x, y] with seen {x} give
            // [y].
            val newOptions = options.filter { it.type == OptionType.THIRD_LEVEL_FILTER.value }.mapNotNull { it.value }
                .minus(seen)

            // Persistence is off here, so loading alone writes nothing.
            val filterPrefs = FilterPrefs(
                sectionGuid,
                options,
                newOptionsPredicates = newOptions,
                selected = selected,
                saveToSharedPrefs = false
            )

            // This writes the current selection back, which is the stored set if one existed, or
            // else the defaults.
            if (allOptionsAsDefault) filterPrefs.synchronizeToSharedPrefs()

            return filterPrefs
        }

        /**
         * Created on first access by the `Cache` initializer and shared by every instance.
         */
        val sharedPref: SharedPreferences by lazy(initializer = Cache::sharedPrefInitializer)

        fun optionNoticed(sectionGuid: Long, s: String) {
            val seenOptionsKey = "${sectionGuid}_seen_options"
            // A copy: the set the store returns must not be changed, or the new set looks unchanged.
            val seenOptions = HashSet(sharedPref.getStringSet(seenOptionsKey, mutableSetOf<String>()) ?: mutableSetOf())
            seenOptions.add(s)
            // `apply` writes asynchronously, unlike the `commit` used for the selection.
            sharedPref.edit().putStringSet(seenOptionsKey, HashSet(seenOptions)).apply()
        }
    }
}
