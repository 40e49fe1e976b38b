/*
 * TikXml gathers each repeated element name into its own list; a list with no default stays null
 * when the answer has no element of that name, so callers must handle null as well as empty.
 * content is one element, not a list.
 */
package cz.jalmevel.cityguide.preparator

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Xml
import cz.jalmevel.et_importer.data.model.Content

/** The records of an import (or of a service answer), one element per record. */
@Xml
@JvmSuppressWildcards
class Entities {
    @Element
    var section: List<Section>? = null

    @Element
    var item: List<Item>? = null

    /** An answer with no attribute element gives an empty list (TikXml adds to this one). */
    @Element
    var attribute: List<Attribute>? = ArrayList()

    @Element
    var control: List<Control>? = null

    @Element
    var option: List<Option>? = null

    @Element
    var date: List<Date>? = null

    @Element
    var contactCard: List<ContactCard>? = null

    @Element
    var contact: List<Contact>? = null

    @Element
    var content: Content? = null
}
