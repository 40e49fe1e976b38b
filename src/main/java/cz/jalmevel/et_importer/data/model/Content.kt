package cz.jalmevel.et_importer.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/** Import metadata: updateContentUrl is the address of the next (diff) import. */
@Xml
@Entity
class Content(
    @PrimaryKey @PropertyElement var guid: Long,
    @PropertyElement var updateContentUrl: String?
)
