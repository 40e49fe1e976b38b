/*
 * Maps remote URLs to local copies. Each URL becomes an MD5-based file name, which is looked up
 * first in the bundled assets folder and then in the same-named folder under filesDir. Downloads
 * are written into that folder, and copyFromAssets can seed it from the assets. The lookup helpers
 * return a Bitmap, File, Gpx or file URI string. They copy an asset into a temp file in cacheDir
 * when a real file path is needed, and showPdf builds on them.
 */
package cz.jalmevel.et_importer.util

import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.ImageView
import cz.jalmevel.et_kutils.FileUtils
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.md5
import cz.jalmevel.et_kutils.startSafe
import cz.jalmevel.et_kutils.gpx.Gpx
import okhttp3.ResponseBody
import java.io.File
import java.io.InputStream

class PreparatorUtils {
    companion object {
        val DEFAULT_SRC_FOLDER: String = "Caches"

        /**
         * Copies each entry listed in the asset folder into destFolder, creating it if needed and
         * overwriting same-named files. The default destination is the folder the lookups below
         * search.
         */
        fun copyFromAssets(srcAssetFolder: String = DEFAULT_SRC_FOLDER, destFolder: String = appContext.filesDir.absolutePath + "/${srcAssetFolder}") {
            appContext.assets.list(srcAssetFolder)?.forEach { fileName ->
                val relativePath = "$srcAssetFolder/$fileName"
                appContext.assets.open(relativePath).use { it.toFile(File(ensureDirExists(File(destFolder)), fileName)) }
            }
        }

        private fun ensureDirExists(file: File): File {
            if (!file.exists()) file.mkdirs()
            return file
        }

        private fun getFileUriFromAssets(filenameWithExtension: String): Uri? {
            try {
                val uri = Uri.parse("file:///android_asset/$DEFAULT_SRC_FOLDER/$filenameWithExtension")
                // Any failure while listing assets is swallowed and gives null.
                if (appContext.assets.list(DEFAULT_SRC_FOLDER).contains(filenameWithExtension))
                    return uri
            } catch (e: Exception) {
            }
            return null
        }

        fun getLocalFileFromPath(
            filename: String,
            srcFolder: String = DEFAULT_SRC_FOLDER
        ): File? {
            // Takes the original URL and hashes it here, unlike getFileFromInternalStorage, which
            // expects an already hashed name.
            val localFilename = getLocalFilename(filename)
            return getFileFromStorage(localFilename, "${appContext.filesDir.absolutePath}/${srcFolder}")
        }

        private fun getFileFromInternalStorage(
            filename: String,
            srcFolder: String = DEFAULT_SRC_FOLDER
        ): File? {
            return getFileFromStorage(filename, "${appContext.filesDir.absolutePath}/${srcFolder}")
        }

        /**
         * A missing file gives null rather than an exception.
         */
        private fun getFileFromStorage(filename: String, srcFolder: String): File? {
            try {
                val file = File(srcFolder, filename)
                if (file.exists()) return file
            } catch (e: Exception) {
            }
            return null
        }

        /** Uloží soubor do interního úložiště pod názvem odvozeným z parametru url */
        fun saveToInternalStorage(body: ResponseBody, url: String) {
            val filePath = ensureDirExists(File("${appContext.filesDir.absolutePath}/${DEFAULT_SRC_FOLDER}"))
            body.byteStream().toFile(File("${filePath}/${getLocalFilename(url)}"))
        }

        fun load(fileUrl: String, size: Int, imageView: ImageView) { //pouze dohledá lokální zdroj obrázku, do imageView nic nenačítá
            val fileName: String = getLocalFilename(fileUrl)
            val fileUri: Any = getFileUriFromAssets(fileName) ?: getFileFromInternalStorage(fileName)
            ?: "$fileUrl=s${size}"
        }

        private fun getLocalFilename(url: String) : String {
            val possibledotExt = ".".plus(url.split(".").lastOrNull() ?: "unknown")
            val dotExt = if (possibledotExt.length<5) {possibledotExt} else ""
            return url.md5().plus(dotExt)
        }

        /**
         * Returns a decoded Bitmap on an asset hit, otherwise the internal-storage File or null.
         */
        fun getImageToLoadByGlide(path: String?, folder: String = DEFAULT_SRC_FOLDER): Any? {
            if (path == null) return null
            var inputStream: InputStream? = null
            try {
                inputStream = appContext.assets.open("$folder/${getLocalFilename(path)}")
            } catch (e: Exception) {
            }
            // The folder argument applies only to the asset lookup; the fallback always searches
            // DEFAULT_SRC_FOLDER under filesDir.
            return if (null != inputStream) inputStream.use { BitmapFactory.decodeStream ( it ) } else getLocalFileFromPath(path)
        }

        fun getGpxFile(path: String?, folder: String = DEFAULT_SRC_FOLDER): Gpx? {
            if (path == null || path.isNullOrBlank()) return null
            var inputStream: InputStream? = null
            try {
                inputStream = appContext.assets.open("$folder/${getLocalFilename(path)}")
            } catch (e: Exception) {
            }
            // An asset hit is parsed from the stream; otherwise the internal-storage File, which
            // may be null, is handed to the other parseGpx overload.
            return if (null != inputStream) Gpx.parseGpx(inputStream,"assets://$path") else Gpx.parseGpx(getLocalFileFromPath(path))
        }

        /**
         * Prefers the downloaded copy in internal storage. Otherwise the asset is copied into a
         * new temp file in cacheDir, because assets have no file path to build a URI from. Returns
         * null if neither exists.
         */
        fun getLocalFilePath(path: String, srcFolder: String = DEFAULT_SRC_FOLDER): String? {
            var localFile: File? = getLocalFileFromPath(path)
            if (null == localFile) {
                try {
                    val filename = getLocalFilename(path)
                    val instream = appContext.assets.open("${srcFolder}/${filename}")
                    val tempFile = File.createTempFile(filename, "", appContext.cacheDir);
                    tempFile.copyInputStreamToFile(instream)
                    localFile = tempFile
                } catch (e: Exception) {
                }
            }
            return localFile?.let { Uri.fromFile(it).toString() }
        }

        /**
         * With a path, the in-app reader is tried first only if preferred. If it was not tried or
         * returned false, the asset, or else the internal copy, is opened through FileUtils with
         * the app's fileprovider authority. url is used only when path is blank.
         */
        fun showPdf(path: String?, url: String?, preferInAppReader: Boolean = false) {
            var shown = false
            if (!path.isNullOrBlank()) {
                // čtečka v aplikaci, pokud ji volající preferuje
                if (preferInAppReader) {
                    // The in-app reader only sees the internal-storage copy, never an asset.
                    val localFile = getLocalFileFromPath(path, DEFAULT_SRC_FOLDER)
                    val localFilePath = localFile?.absolutePath
                    if (!localFilePath.isNullOrBlank()) { shown = IntentUtils.showPdfInApp(localFilePath, path) }
                }
                if (!shown) {
                    val filename = getLocalFilename(path)
                    var instream: InputStream? = null
                    try {
                        instream = appContext.assets.open("$DEFAULT_SRC_FOLDER/${filename}")
                    } catch (e: Exception) {
                    }
                    var file = if (null == instream) getLocalFileFromPath(path)
                    else File.createTempFile(filename.replace(".pdf", ""), ".pdf", appContext.cacheDir).also { it.copyInputStreamToFile(instream) }
                    if (null != file) FileUtils.openLocalPdf(Uri.fromFile(file).toString(), "${appContext.packageName}.fileprovider")
                }
            } else if (!url.isNullOrBlank()) {
                IntentUtils.openPdfUrl(url)
                startSafe (appContext, IntentUtils.openPdfUrl(url))
            }
        }

    }
}
