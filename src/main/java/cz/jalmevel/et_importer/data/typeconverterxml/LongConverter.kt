/*
 * Converts XML text to Long and back; malformed text throws in strict mode, otherwise it is logged
 * and read as null. Strict reads also push the parsed value onto a newest-first list in the
 * companion object, shared by every instance. That list is rendered by lastConverted.
 */
package cz.jalmevel.et_importer.data.typeconverterxml

import com.tickaroo.tikxml.TypeConverter
import timber.log.Timber

class LongConverter(val strict: Boolean = false) : TypeConverter<Long> {

    companion object {
        private val lastConvertedLongs = mutableListOf<Long>()

        private fun add(guid: Long?) {
            if (guid != null) {
                // When the list already holds eleven values, the one at index 10 is dropped before
                // the new value is put at the front, so at most eleven are kept.
                if (lastConvertedLongs.size > 10)
                    lastConvertedLongs.removeAt(10)
                lastConvertedLongs.add(0, guid)
            }
        }

        val lastConverted: String
            get() = if (lastConvertedLongs.isNotEmpty()) "Poslední zkonvertované Long:\n${lastConvertedLongs.joinToString("\n")}"
            else "Žádné předcházející zkonvertované Long."
    }

    override fun write(value: Long?): String? {
        return value?.toString()
    }

    override fun read(value: String?): Long? {
        if (value.isNullOrEmpty()) return null
        var ret: Long? = null
        try {
            ret = value.toLong()
        } catch (e: NumberFormatException) {
            if (strict) throw Exception("Neplatný datový typ pro hodnotu: ${e.message?.split("input string: ")?.lastOrNull()} (nejedná se o Long)")
            else {
                Timber.e(e)
            }
        } catch (e: Exception) {
            if (strict) throw e
            else {
                Timber.e(e)
            }
        }
        // A strict parse failure has already thrown by here, so only successfully parsed strict
        // values are recorded.
        if (strict) add(ret)
        return ret
    }
}
