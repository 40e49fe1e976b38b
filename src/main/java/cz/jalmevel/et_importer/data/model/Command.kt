/*
 * Room entity for one import command. Room assigns id on insert, and it stays 0 until then.
 */
package cz.jalmevel.et_importer.data.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/** One command of an import, e.g. name "delete" removes the row guid from table. */
@Entity
class Command(val name: String?, val table: String?, val guid: Long?) {
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}
