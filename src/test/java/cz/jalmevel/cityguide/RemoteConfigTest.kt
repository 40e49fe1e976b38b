/*
 * Robolectric tests check that BaseConfig.updateSync fetches Firebase Remote Config and copies
 * each remote value into the field of the same name. The value is converted by that field's type.
 * TypedConfig holds one field per converted kind, plus an Int and a nullable Long that keep their
 * defaults. sync runs the suspending call on a separate thread while the test thread waits. The
 * @After hook empties and activates the remote values so the next test starts clean.
 */
package cz.jalmevel.cityguide

import android.graphics.Color
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import cz.jalmevel.cityguide.config.BaseConfig
import cz.jalmevel.cityguide.config.DefectCategory
import cz.jalmevel.cityguide.config.DefectCategories
import cz.jalmevel.cityguide.config.EtColor
import cz.jalmevel.cityguide.config.Example
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    private val remote = FirebaseRemoteConfig.getInstance()

    class TypedConfig : BaseConfig() {
        var title = "a"
        var limit = 1L
        var ratio = 0.5
        var enabled = false
        var bytes = byteArrayOf()
        var color = EtColor(0)
        var example = Example(1, "x")
        var categories = DefectCategories(mutableListOf())
        var columns = 2
        var boxedLimit: Long? = 5L
    }

    /** Runs updateSync off the main thread: the fetch's listener is delivered on the main looper. */
    private fun sync(config: BaseConfig): Boolean {
        var ok: Boolean? = null
        Thread { ok = runBlocking { config.updateSync() } }.start()
        assertTrue(TestHost.waitFor { ok != null })
        return ok!!
    }

    @After
    fun clearRemote() {
        remote.setRemoteValues(emptyMap<String, Any>())
        remote.fetch(0)
        // Fetching with cache age 0 and then activating makes the empty map replace the values
        // left by the test.
        remote.activateFetched()
    }

    @Test
    fun updateSyncCopiesTheFetchedValuesIntoTheAppConfig() {
        // Only two keys are set remotely. Fields without a remote value keep their current values,
        // as the third assert checks.
        remote.setRemoteValues(mapOf("preparatorUrl" to "http://remote.example/db.xml", "showBottomTabBar" to "false"))
        assertTrue(sync(App.config))
        assertEquals("http://remote.example/db.xml", App.config.preparatorUrl)
        assertEquals(false, App.config.showBottomTabBar)
        assertEquals("https://gitlab.com/", App.config.clientBaseUrl)
    }

    @Test
    fun updateSyncMapsEachFieldByItsType() {
        // Every value arrives as a string. Numbers and booleans are parsed, the color from hex,
        // and JSON objects and arrays into their types.
        remote.setRemoteValues(mapOf(
            "title" to "b", "limit" to "7", "ratio" to "1.5", "enabled" to "true", "bytes" to "xyz",
            "color" to "#FF0000", "example" to """{"id":2,"name":"y"}""",
            "categories" to """[{"id":"1","name":"Osvětlení"}]""", "columns" to "9", "boxedLimit" to "9"))
        val config = TypedConfig()
        assertTrue(sync(config))
        assertEquals("b", config.title)
        assertEquals(7L, config.limit)
        assertEquals(1.5, config.ratio, 0.0)
        assertEquals(true, config.enabled)
        // A string value for a byte array becomes the string's bytes.
        assertArrayEquals("xyz".toByteArray(), config.bytes)
        assertEquals(EtColor(Color.RED), config.color)
        assertEquals(Example(2, "y"), config.example)
        assertEquals(DefectCategories(mutableListOf(DefectCategory("1", "Osvětlení"))), config.categories)
        // The Int and the nullable Long keep their defaults although remote values for them exist.
        assertEquals(2, config.columns)
        assertEquals(5L, config.boxedLimit)
    }
}
