/*
 * Persists a section's selected filter group as JSON in SharedPreferences under the key
 * "<sectionGuid>_selected". Constructing an instance with saving enabled writes the selection at
 * once. loadFromSharedPrefs reads it back without writing.
 */
package cz.jalmevel.cityguide

import android.content.SharedPreferences
import cz.jalmevel.cityguide.model.FilterGroup
import cz.jalmevel.cityguide.preparator.Option
import java.io.IOException

class EtFilterPrefs private constructor(
    val sectionGuid: Long,
    private val options : List<Option> = mutableListOf(),
    val selected: FilterGroup,
    private val saveToSharedPrefs: Boolean = true
) {

    init {
        if (saveToSharedPrefs) {
            synchronizeToSharedPrefs()
        }
    }

    fun synchronizeToSharedPrefs() {
        val key = "${sectionGuid}_selected"
        val selectedStr = TypeConvertors().filterGroupToJson(selected)

        // commit() writes synchronously and blocks the caller until the value is stored. Its
        // boolean result is ignored.
        sharedPref.edit().putString(key, selectedStr).commit()
    }


    companion object {
        /**
         * Created lazily on first access and shared by every instance.
         */
        val sharedPref: SharedPreferences by lazy(EtFilterPrefsSharedPrefInitializer)

        @Throws(IOException::class)
        fun loadFromSharedPrefs(sectionGuid : Long, options: List<Option>): EtFilterPrefs {
            val selected = TypeConvertors().filterGroupFromJson(
                sharedPref.getString("${sectionGuid}_selected", null)
            )

            // Passing false skips the constructor's write-back. A null parse result becomes an
            // empty FilterGroup.
            return EtFilterPrefs(
                sectionGuid,
                options,
                selected ?: FilterGroup(),
                false
            )
        }
    }


}
