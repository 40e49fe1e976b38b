package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.converter.PreparatorConverter
import java.io.Serializable

/** A date range of the item dateItem; without endDate it is the day of startDate. */
@Xml
@Entity
@TypeConverters(PreparatorConverter::class)
class Date(
    @PrimaryKey @PropertyElement val guid: Long,
    @PropertyElement val endDate: java.util.Date?,
    @PropertyElement val dateItem: Long?,
    @PropertyElement val startDate: java.util.Date?
) : Serializable
