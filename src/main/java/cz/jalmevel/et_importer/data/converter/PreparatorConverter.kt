/*
 * Room applies these pairs both ways when storing and reading Date and StringPath fields, passing
 * null through unchanged. A date one second after the epoch is stored as 1000.
 */
package cz.jalmevel.et_importer.data.converter

import androidx.room.TypeConverter
import cz.jalmevel.et_importer.data.type.StringPath
import java.util.Date

/** Room column converters: dates as epoch milliseconds, paths as their text. */
class PreparatorConverter {
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun pathToString(path: StringPath?): String? = path?.value

    @TypeConverter
    fun stringToPath(value: String?): StringPath? = value?.let { StringPath(it) }
}
