/*
 * Converts JSON strings to and from sorted string maps, sorted string sets, FilterGroup and
 * EtError values, with one Moshi instance held in a field. Every method builds its adapter from
 * that shared instance on each call, so nothing is cached between calls. The decoding methods
 * return null for null input. Decoded maps and sets are copied into a TreeMap or TreeSet, so
 * callers always get entries in ascending string order.
 */
package cz.jalmevel.cityguide

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import cz.jalmevel.cityguide.model.FilterGroup
import cz.jalmevel.cityguide.preparator.EtError
import java.io.IOException
import java.util.TreeMap
import java.util.TreeSet

class TypeConvertors {
    /**
     * Every method takes its adapters from this instance, so reassigning it changes how all of
     * them read and write JSON.
     */
    var moshi: Moshi =  Moshi.Builder().build()

    /**
     * When the adapter returns null, an empty TreeMap is returned rather than null; for example
     * {"b":"2","a":"1"} comes back iterating a before b.
     */
    fun mapSSFromJson(str: String?): TreeMap<String, String>? {
        if (str == null) {
            return null
        }

        val type = Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java)
        val adapter: JsonAdapter<Map<String, String>?> = moshi.adapter<Map<String, String>?>(type)

        val hm = adapter.fromJson(str)
        val tm = TreeMap<String, String>()

        if (hm!=null) {
            for ((k,v) in hm) {
                tm[k] = v
            }
            return tm
        }

        return tm
    }

    /**
     * The adapter walks the TreeMap in its own order, so keys are written in ascending order.
     */
    fun mapSSToJson(hm: TreeMap<String, String> ): String? {
        val type = Types.newParameterizedType(MutableMap::class.java, String::class.java, String::class.java)
        val adapter: JsonAdapter<Map<String,String>?> = moshi.adapter<Map<String,String>?>(type)
        return adapter.toJson(hm)
    }

    /**
     * Copying into a TreeSet sorts the strings and drops duplicates, so ["3","1","3"] becomes the
     * set 1, 3.
     */
    fun longSetFromJson(setStr: String?): TreeSet<String>? {
        if (setStr == null) {
            return null
        }

        val type = Types.newParameterizedType(MutableSet::class.java, String::class.java)
        val adapter: JsonAdapter<Set<String>?> = moshi.adapter<Set<String>?>(type)

        val hs = adapter.fromJson(setStr)
        val ts = TreeSet<String>()

        if (hs!=null) {
            for (k in hs) {
                ts.add(k)
            }
            return ts
        }

        return ts
    }

    /**
     * Elements are written in the TreeSet's ascending order.
     */
    fun longSetToJson(list: TreeSet<String> ): String? {
        val type = Types.newParameterizedType(MutableSet::class.java, String::class.java)
        val adapter: JsonAdapter<MutableSet<String>?> = moshi.adapter<MutableSet<String>?>(type)
        return adapter.toJson(list)
    }

    /**
     * Null input gives null, not the JSON text "null".
     */
    fun filterGroupToJson(filterGroup: FilterGroup?): String? {
        if (filterGroup == null) {
            return null
        }

        val type = FilterGroup::class.java
        val adapter: JsonAdapter<FilterGroup?> = moshi.adapter<FilterGroup?>(type)

        return adapter.toJson(filterGroup)
    }

    @Throws(IOException::class)
    fun filterGroupFromJson(str: String?): FilterGroup? {
        if (str == null) {
            return null
        }

        val type = FilterGroup::class.java
        val adapter: JsonAdapter<FilterGroup?> = moshi.adapter<FilterGroup?>(type)
        return adapter.fromJson(str)
    }

    fun errorFromJson(str: String?): EtError? {
        if (str == null) {
            return null
        }

        // The adapter is requested for EtError parameterised with a String type argument.
        val type = Types.newParameterizedType(EtError::class.java, String::class.java)
        val adapter: JsonAdapter<EtError?> = moshi.adapter(type)
        return adapter.fromJson(str)
    }
}
