/*
 * Checks that the test build resolves the app's resources: the app name string and the package
 * name.
 */
package cz.jalmevel.cityguide

import org.robolectric.RuntimeEnvironment
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuildSmokeTest {
    @Test
    fun resolvesAppResources() {
        val c: Context = RuntimeEnvironment.getApplication()
        assertEquals("City guide", c.getString(R.string.app_name))
        // The package name carries the .debug suffix of the build the tests run against.
        assertEquals("cz.jalmevel.demo.debug", c.packageName)
    }
}
