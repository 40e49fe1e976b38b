package cz.jalmevel.et_importer.data.typeconverterxml

import com.tickaroo.tikxml.TypeConverter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates of the XML as "2020-05-01T18:30:00+0200" (ISO 8601 with the zone offset). */
class DateConverter : TypeConverter<Date> {
    private val format get() = SimpleDateFormat(FORMAT, Locale.US)

    override fun read(value: String): Date = format.parse(value)!!

    override fun write(value: Date?): String? = value?.let { format.format(it) }

    companion object {
        const val FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
    }
}
