package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.converter.PreparatorConverter
import cz.jalmevel.et_importer.data.type.StringPath
import java.io.Serializable

/** An attribute (AttributeType in type) of the item attributeItem. */
@Xml
@Entity
@TypeConverters(PreparatorConverter::class)
class Attribute(
    @PrimaryKey @PropertyElement val guid: Long,
    @PropertyElement val path: StringPath?,
    @PropertyElement val attributeItem: Long?,
    @PropertyElement val sortIndex: Int?,
    @PropertyElement val text: String?,
    @PropertyElement val type: Int?,
    @PropertyElement val value: String?,
    @PropertyElement val url: String?
) : Serializable
