/*
 * Reads a preparator response with TikXml and checks two things: delete commands fire through the
 * callback given to CommandsTypeAdapter, and entities parse into typed fields. The builder
 * registers the Date and Float converters and the command adapter before read, and the deleted
 * list fills during the read itself.
 */
package cz.jalmevel.et_importer.data

import com.tickaroo.tikxml.TikXml
import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import cz.jalmevel.et_importer.data.model.Commands
import cz.jalmevel.et_importer.data.typeadapterxml.CommandsTypeAdapter
import cz.jalmevel.et_importer.data.typeconverterxml.DateConverter
import cz.jalmevel.et_importer.data.typeconverterxml.FloatConverter
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ImportXmlTest {
    /**
     * trimIndent removes the leading newline and the indentation, so the XML declaration comes
     * first in the document, as XML requires.
     */
    private val xml = """
        <?xml version="1.0" encoding="UTF-8"?>
        <cityguidePreparatorResponse>
            <commands>
                <command><name>delete</name><table>Item</table><guid>5</guid></command>
            </commands>
            <entities>
                <section><guid>10</guid><title>Akce</title><type>2</type><color>2482C0</color></section>
                <item>
                    <guid>11</guid><itemSection>10</itemSection><title>Koncert</title><hidden>false</hidden>
                    <latitude>49.1951</latitude><longitude>16.6068</longitude>
                    <releaseDate>2020-05-01T18:30:00+0200</releaseDate>
                </item>
                <date><guid>12</guid><dateItem>11</dateItem><startDate>2020-06-01T10:00:00+0000</startDate></date>
                <contact><guid>13</guid><type>1</type><value>+420 123 456 789</value></contact>
                <content><guid>1</guid><updateContentUrl>http://server.test/diff/current/7/database.xml</updateContentUrl></content>
            </entities>
        </cityguidePreparatorResponse>
    """.trimIndent()

    @Test
    fun parsesRecordsAndRunsDeleteCommands() {
        val deleted = ArrayList<Pair<String, Long>>()
        // Unread elements are an error, so every tag in the XML needs a mapped field. The delete
        // callback appends each command's table and guid as the read goes.
        val tikXml = TikXml.Builder()
            .exceptionOnUnreadXml(true)
            .addTypeConverter(java.util.Date::class.java, DateConverter())
            .addTypeConverter(java.lang.Float::class.java, FloatConverter())
            .addTypeAdapter(Commands::class.java, CommandsTypeAdapter { table, guid -> deleted.add(table to guid) })
            .build()

        val response = tikXml.read(Buffer().writeUtf8(xml), CityguidePreparatorResponse::class.java)

        assertEquals(listOf("Item" to 5L), deleted)
        val ent = response.entities!!
        assertEquals("Akce", ent.section!!.single().title)
        val item = ent.item!!.single()
        assertEquals(10L, item.itemSection)
        assertEquals(false, item.hidden)
        // A zero delta requires the parsed float to equal the literal exactly.
        assertEquals(16.6068f, item.longitude!!, 0f)
        // The +0200 offset in the string must be applied, so the expected millis are the UTC
        // instant two hours earlier than the written clock time.
        assertEquals(1588350600000L, item.releaseDate!!.time)
        assertEquals(1591005600000L, ent.date!!.single().startDate!!.time)
        // The contact has no card element, so its card stays null.
        assertNull(ent.contact!!.single().contactContactCard)
        assertEquals("http://server.test/diff/current/7/database.xml", ent.content!!.updateContentUrl)
    }
}
