/*
 * A TikXml converter for Float fields. read throws NumberFormatException on text that is not a
 * number.
 */
package cz.jalmevel.et_importer.data.typeconverterxml

import com.tickaroo.tikxml.TypeConverter

/** Decimal numbers of the XML with a dot, e.g. "49.1951". */
class FloatConverter : TypeConverter<Float> {
    override fun read(value: String): Float = value.toFloat()

    override fun write(value: Float?): String? = value?.toString()
}
