package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/** A card grouping contacts; items point at it with itemContactCard. */
@Xml
@Entity
class ContactCard(
    @PrimaryKey @PropertyElement val guid: Long
)
