package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.converter.PreparatorConverter
import cz.jalmevel.et_importer.data.type.StringPath
import java.io.Serializable

/**
 * A content item of a section (itemSection). titleNormalized is filled in at import, hidden is set
 * by the user.
 */
@Xml
@Entity
@TypeConverters(PreparatorConverter::class)
open class Item(
    @PrimaryKey @PropertyElement var guid: Long,
    @PropertyElement var iconId: Int? = null,
    @PropertyElement var iconUrl: String? = null,
    @PropertyElement var searchText: String? = null,
    @PropertyElement var hidden: Boolean? = null,
    @PropertyElement var sortIndex: Int? = null,
    @PropertyElement var type: Int? = null,
    @PropertyElement var time: String? = null,
    @PropertyElement var title: String? = null,
    @PropertyElement var titleNormalized: String? = null,
    @PropertyElement var itemSection: Long? = null,
    @PropertyElement var url: String? = null,
    @PropertyElement var subtitle: String? = null,
    @PropertyElement var place: String? = null,
    @PropertyElement var text: String? = null,
    @PropertyElement var textHtml: String? = null,
    @PropertyElement var textJson: String? = null,
    @PropertyElement var tags: String? = null,
    @PropertyElement var latitude: Float? = null,
    @PropertyElement var longitude: Float? = null,
    @PropertyElement var releaseDate: java.util.Date? = null,
    @PropertyElement var startDate: java.util.Date? = null,
    @PropertyElement var endDate: java.util.Date? = null,
    @PropertyElement var thumbnailPath: StringPath? = null,
    @PropertyElement var thumbnailUrl: String? = null,
    @PropertyElement var itemContactCard: Long? = null
) : Serializable
