package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import java.io.Serializable

/** A contact of the card contactContactCard; type 1 phone, 2 e-mail, 3 web. */
@Xml
@Entity
class Contact(
    @PrimaryKey @PropertyElement val guid: Long,
    @PropertyElement val type: Int?,
    @PropertyElement val value: String?,
    @PropertyElement val title: String? = null,
    @PropertyElement val contactContactCard: Long? = null
) : Serializable
