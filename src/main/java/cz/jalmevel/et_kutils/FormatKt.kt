@file:JvmName("FormatKt")

package cz.jalmevel.et_kutils

import java.security.MessageDigest
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import okhttp3.MediaType
import okhttp3.RequestBody

/**
 * Null when the string does not match the pattern.
 */
fun String.toDate(format: String): Date? = try {
    SimpleDateFormat(format, Locale.getDefault()).parse(this)
} catch (e: ParseException) {
    null
}

/**
 * A null date gives an empty string.
 */
fun Date?.toString(format: String): String =
    this?.let { SimpleDateFormat(format, Locale.getDefault()).format(it) } ?: ""

/**
 * Lower-case hex MD5 of the UTF-8 bytes.
 */
fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray()).joinToString("") { "%02x".format(it) }

/**
 * The value's toString() as a text/plain multipart part; null becomes "null".
 */
fun Any?.toPlainTextRequestBody(): RequestBody =
    RequestBody.create(MediaType.parse("text/plain"), toString())
