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

    @Element
    var attribute: List<Attribute>? = null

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
