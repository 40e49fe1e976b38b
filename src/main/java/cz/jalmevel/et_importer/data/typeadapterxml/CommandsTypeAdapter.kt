/*
 * A hand-written TikXml adapter for the commands block. fromXml walks the command children with
 * readChildren, and readCommand collects name, table and guid from each one and calls onDelete at
 * once. Deletes therefore happen during parsing, before the rest of the document is read. toXml
 * writes the same element layout back.
 */
package cz.jalmevel.et_importer.data.typeadapterxml

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import cz.jalmevel.et_importer.data.model.Command
import cz.jalmevel.et_importer.data.model.Commands
import java.io.IOException

/**
 * Reads `<command><name>delete</name><table>Item</table><guid>5</guid></command>` entries and calls
 * onDelete(table, guid) for each delete command as soon as it is read.
 */
class CommandsTypeAdapter(private val onDelete: (table: String, guid: Long) -> Unit) : TypeAdapter<Commands> {

    override fun fromXml(reader: XmlReader, config: TikXmlConfig): Commands {
        val commands = ArrayList<Command>()
        // Any child other than command is rejected by the lambda, then skipped, or fails the parse
        // when exceptionOnUnreadXml is on.
        readChildren(reader, config) { elementName ->
            if (elementName == "command") {
                commands.add(readCommand(reader, config))
                true
            } else false
        }
        return Commands(commands)
    }

    private fun readCommand(reader: XmlReader, config: TikXmlConfig): Command {
        var name: String? = null
        var table: String? = null
        var guid: Long? = null
        // Unknown children return false through the labelled return, and readChildren treats them
        // as unread.
        readChildren(reader, config) { elementName ->
            when (elementName) {
                "name" -> name = reader.nextTextContent()
                "table" -> table = reader.nextTextContent()
                "guid" -> guid = reader.nextTextContentAsLong()
                else -> return@readChildren false
            }
            true
        }
        // A delete needs all three fields. A command missing its guid is still kept in the list
        // but deletes nothing.
        if (name == "delete" && table != null && guid != null) {
            // The locals are captured by the lambda above, so the compiler cannot smart-cast them,
            // and !! is needed even after the null checks.
            onDelete(table!!, guid!!)
        }
        return Command(name, table, guid)
    }

    /** Reads the child elements of the current element; read returns false for an unknown one. */
    private fun readChildren(reader: XmlReader, config: TikXmlConfig, read: (elementName: String) -> Boolean) {
        // The reader offers attributes before child elements, so they are consumed first; none of
        // them are used.
        while (reader.hasAttribute()) {
            val attributeName = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml()) throw IOException("Could not map the xml attribute '$attributeName' at path ${reader.path}")
            reader.skipAttributeValue()
        }
        while (true) {
            if (reader.hasElement()) {
                reader.beginElement()
                val elementName = reader.nextElementName()
                // A handled child still has its end tag open, and endElement consumes it so the
                // loop can move on to the next sibling.
                if (read(elementName)) {
                    reader.endElement()
                } else if (config.exceptionOnUnreadXml()) {
                    throw IOException("Could not map the xml element <$elementName> at path ${reader.path}")
                } else {
                    // Skips the child together with its content and end tag.
                    reader.skipRemainingElement()
                }
            } else if (reader.hasTextContent()) {
                // Loose text between children also counts as unread XML.
                if (config.exceptionOnUnreadXml()) throw IOException("Could not map the xml text content at path ${reader.path}")
                reader.skipTextContent()
            } else {
                // Only the parent's end tag is left, and the caller closes it.
                break
            }
        }
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: Commands?, overridingXmlElementTagName: String?) {
        // A null value writes nothing, not even an empty element.
        if (value == null) return
        // The caller may rename the outer element; "commands" is the default.
        writer.beginElement(overridingXmlElementTagName ?: "commands")
        value.commands.forEach { command ->
            writer.beginElement("command")
            // Null fields are left out, so reading this output back keeps them null.
            command.name?.let { writer.beginElement("name").textContent(it).endElement() }
            command.table?.let { writer.beginElement("table").textContent(it).endElement() }
            command.guid?.let { writer.beginElement("guid").textContent(it).endElement() }
            writer.endElement()
        }
        writer.endElement()
    }
}
