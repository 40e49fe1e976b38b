/*
 * Copies every byte of an input stream into a file, overwriting it and closing both the stream and
 * the file's output stream when done or on failure.
 */
package cz.jalmevel.et_importer.util

import java.io.File
import java.io.InputStream

fun InputStream.toFile(file: File) = use { input -> file.outputStream().use { input.copyTo(it) } }

fun File.copyInputStreamToFile(inputStream: InputStream) {
    inputStream.use { input ->
        this.outputStream().use { fileOut ->
            input.copyTo(fileOut)
        }
    }
}
