package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.converter.PreparatorConverter
import cz.jalmevel.et_importer.data.type.StringPath
import java.io.Serializable

/** A section; sectionSection is the parent section's guid, color is hex without '#'. */
@Xml
@Entity
@TypeConverters(PreparatorConverter::class)
open class Section(
    @PrimaryKey @PropertyElement var guid: Long,
    @PropertyElement var iconId: Int?,
    @PropertyElement var iconUrl: String?,
    @PropertyElement var color: String?,
    @PropertyElement var sortIndex: Int?,
    @PropertyElement var subtitle: String?,
    @PropertyElement var sectionSection: Long?,
    @PropertyElement var title: String?,
    @PropertyElement var type: Int?,
    @PropertyElement var url: String?,
    @PropertyElement var thumbnailPath: StringPath?,
    @PropertyElement var thumbnailUrl: String?
) : Serializable
