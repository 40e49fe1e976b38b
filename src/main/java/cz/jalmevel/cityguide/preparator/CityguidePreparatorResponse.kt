/*
 * TikXml maps the XML root onto this object; each field stays null when the answer carries no
 * element of that name.
 */
package cz.jalmevel.cityguide.preparator

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.model.Commands

/** Root of the content XML and of the XML service answers. */
@Xml
class CityguidePreparatorResponse {
    @Element
    var entities: Entities? = null

    /** Already carried out while parsing (CommandsTypeAdapter). */
    @Element(name = "commands")
    var commands: Commands? = null
}
