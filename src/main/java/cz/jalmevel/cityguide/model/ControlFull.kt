/*
 * Room query result type that adds a list of Option rows to Control; the list is empty until Room
 * fills it.
 */
package cz.jalmevel.cityguide.model

import androidx.room.Relation
import cz.jalmevel.cityguide.preparator.Control
import cz.jalmevel.cityguide.preparator.Option

/** A control with its options. */
class ControlFull : Control(0, null, null, null, null, null, null) {
    /**
     * Room fills this list with the Option rows whose optionControl equals the control's guid.
     */
    @Relation(parentColumn = "guid", entityColumn = "optionControl")
    var options: List<Option> = emptyList()
}
