package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import java.io.Serializable

/** An option (OptionType in type) of the control optionControl; value is the filter predicate. */
@Xml
@Entity
data class Option(
    @PrimaryKey @PropertyElement val guid: Long,
    @PropertyElement val sortIndex: Int?,
    @PropertyElement val iosPredicate: String?,
    @PropertyElement val androidPredicate: String?,
    @PropertyElement val value: String?,
    @PropertyElement val name: String?,
    @PropertyElement val type: Int?,
    @PropertyElement val iconId: Int?,
    @PropertyElement val iconUrl: String?,
    @PropertyElement val optionControl: Long?
) : Serializable
