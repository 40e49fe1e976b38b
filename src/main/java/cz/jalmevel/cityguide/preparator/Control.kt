package cz.jalmevel.cityguide.preparator

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml
import java.io.Serializable

/** A control (ControlType in type) of the section controlSection. */
@Xml
@Entity
open class Control(
    @PrimaryKey @PropertyElement var guid: Long,
    @PropertyElement var iconId: Int?,
    @PropertyElement var iconUrl: String?,
    @PropertyElement var controlSection: Long?,
    @PropertyElement var type: Int?,
    @PropertyElement var url: String?,
    @PropertyElement var value: String?
) : Serializable
