/*
 * Loads a GPX track bundled as a raw resource: the raw stream is copied to a cache file, parsed
 * into a Gpx, and delivered asynchronously through LiveData.
 */
package cz.jalmevel.cityguide.utils

import androidx.lifecycle.MutableLiveData
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.gpx.Gpx
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FileUtils {

    companion object {
        fun getGpxTestLiveData(): MutableLiveData<Gpx> {
            val ret = MutableLiveData<Gpx>()
            // Parsing runs off the main thread, so postValue is used; observers get the Gpx only
            // after the copy and parse finish.
            GlobalScope.launch(Dispatchers.Default) {
                ret.postValue(readTextGpxFromRaw())
            }
            return ret
        }

        private fun readTextGpxFromRaw( name : String = "budejce"): Gpx {
            // Copy the raw resource into the cache dir and parse it as GPX
            return getAppContext().resources.openRawResource(
                getAppContext().resources.getIdentifier(name, "raw", getAppContext().packageName)
            ).toFile("${getAppContext().cacheDir}/track.gpx").let { file -> Gpx.parseGpx(file) }
        }

        /**
         * Both streams are closed by use, and any existing file at path is overwritten, so every
         * call replaces the same cached track.gpx.
         */
        private fun InputStream.toFile(path: String): File {
            this.use { input -> File(path).outputStream().use { dst -> input.copyTo(dst) } }
            return File(path)
        }
    }


}
