/*
 * Room relation model built on Section: it loads the section's controls, and each control is a
 * ControlFull that carries its own options.
 */
package cz.jalmevel.cityguide.model

import androidx.room.Relation
import cz.jalmevel.cityguide.preparator.Control
import cz.jalmevel.cityguide.preparator.Section

/** A section with its controls and their options. */
open class SectionBrief : Section(0, null, null, null, null, null, null, null, null, null, null, null) {
    /**
     * entity = Control names the table to query, because the element type ControlFull is a
     * relation model and not the entity itself.
     */
    @Relation(parentColumn = "guid", entityColumn = "controlSection", entity = Control::class)
    var controls: List<ControlFull> = emptyList()
}
