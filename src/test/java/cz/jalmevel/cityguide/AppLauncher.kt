/*
 * A single run of the app whose only purpose is to capture its screen. The NATIVE graphics mode
 * lets the draw produce real pixels.
 */
package cz.jalmevel.cityguide

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app in its host: the real App and MainActivity from the manifest, launched from the
 * launcher intent, with the stub content server. Waits for the first screen after the import, then
 * writes target/launcher.png and prints the texts on screen. Run: see README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        TestHost.startServer()
        val activity = TestHost.launch().get()
        // Neither wait's result is checked, so the capture always happens. With no fragment, the
        // printed name is null.
        TestHost.waitFor { activity.navigator.getLastFragment() != null }
        TestHost.waitFor(1000) { false }
        val root = activity.window.decorView
        // The decor view must already be laid out: createBitmap throws on a zero width or height.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. PNG is lossless, so the quality argument
        // of 100 has no effect, and use closes the stream.
        File("target/launcher.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: " + activity.navigator.getLastFragment()?.javaClass?.simpleName)
        TestHost.screenTexts(activity).forEach { println("  $it") }
    }
}
