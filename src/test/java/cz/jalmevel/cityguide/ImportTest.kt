/*
 * Robolectric tests of the import path that read back through App.database what an import stored
 * or removed, using the test server and the dashboard activity made for each test. The first two
 * tests check data already present once the dashboard has started. The others run a further import
 * through runImport. runImport hands a new CityguidePreparatorRepository and a callback to a start
 * lambda, then blocks until the callback fires, so the test can compare the code and message that
 * reached onFinished.
 */
package cz.jalmevel.cityguide

import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.et_importer.data.typeconverterxml.StringPathTypeConverter
import cz.jalmevel.et_importer.util.PreparatorUtils
import java.io.File
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImportTest {
    private val server = TestHost.startServer()
    private val activity = TestHost.startOnDashboard()

    /**
     * Runs the lookup on TestHost.io. Tests pass an empty url and rely on the guid.
     */
    private fun item(guid: Long, url: String) = TestHost.io { App.database.itemDao().loadByGuidOrUrl(guid, url) }

    /** Runs one import by [start] and returns what reached onFinished. */
    private fun runImport(start: (CityguidePreparatorRepository, (Int?, String?) -> Unit) -> Unit): Pair<Int?, String?> {
        // result holds the Pair itself, so a successful finish reported as null to null still ends
        // the wait.
        var result: Pair<Int?, String?>? = null
        start(CityguidePreparatorRepository()) { code, msg -> result = code to msg }
        // Fails the test if onFinished never arrives within waitFor's limit.
        assertTrue(TestHost.waitFor { result != null })
        return result!!
    }

    @Test
    fun startStoresTheSampleWithItsRelationsAndFiles() {
        val item = item(1021, "")!!
        assertEquals("Informační centrum", item.title)
        assertEquals(102L, item.itemSection)
        assertTrue(item.attributes.isNotEmpty())
        assertEquals(setOf(1, 2, 3), item.contacts.map { it.type }.toSet())
        assertEquals(2, item(1013, "")!!.dates.size)
        val section = TestHost.io { App.database.sectionDao().loadBriefByGuidOrUrl(102, "") }!!
        assertTrue(section.controls.any { it.options.isNotEmpty() })
        // Downloaded GPX files land under filesDir/Caches, so one .gpx file there shows that
        // referenced files were fetched.
        val caches = File(activity.filesDir, "Caches")
        assertTrue(caches.listFiles()!!.any { it.name.endsWith(".gpx") })
    }

    @Test
    fun importKeepsTheReleaseDateOfTheNewestMessage() {
        // The newest date is read from the database first. waitFor then gives the import time to
        // write it to the prefs.
        val newest = TestHost.io { App.database.itemDao().getLastMessageReleaseDate() }
        assertNotNull(newest)
        assertTrue(TestHost.waitFor { CityguidePrefs.lastMessageReleaseDate == newest })
    }

    @Test
    fun nextImportFollowsTheDiffAndDeletesItsRow() {
        assertNotNull(item(1003, ""))
        // The next import applies the diff the server serves: row 1003 goes away while 1001 stays,
        // and success reports null code and message.
        assertEquals(null to null, runImport { importer, done -> importer.import(activity, done, {}) })
        assertNull(item(1003, ""))
        assertNotNull(item(1001, ""))
    }

    @Test
    fun missingDocumentReachesOnFinishedWith404() {
        // A missing document reports its HTTP status as the code.
        val (code, _) = runImport { importer, done -> importer.importCustomUrl(server.url("missing.xml"), activity, done, {}) }
        assertEquals(404, code)

        // a referenced file that the server does not have is not cached as its error page
        val missing = server.url("files/missing.png")
        TestHost.io { StringPathTypeConverter(OkHttpClient()) { it }.read(missing) }
        // Reading the URL through the converter tries to fetch it. A null local file shows that
        // the 404 body was not kept as the file.
        assertNull(PreparatorUtils.getLocalFileFromPath(missing))
    }
}
