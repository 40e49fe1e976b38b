/*
 * Reads an XML value as a StringPath. The text is first rewritten by urlInterceptor, and a
 * non-blank result is fetched with the given OkHttp client. A successful body is saved to internal
 * storage under a name derived from that rewritten URL. The returned StringPath still holds the
 * URL, not the local path.
 */
package cz.jalmevel.et_importer.data.typeconverterxml

import com.tickaroo.tikxml.TypeConverter
import cz.jalmevel.et_importer.data.type.StringPath
import cz.jalmevel.et_importer.util.PreparatorUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class StringPathTypeConverter(
    val client: OkHttpClient,
    val urlInterceptor: (String) -> String
) : TypeConverter<StringPath> {


    override fun read(value: String): StringPath {
        val modifiedValue = urlInterceptor(value)
        when (modifiedValue.isNotBlank()) {
            true -> downloadFileWithDynamicUrlAsync(modifiedValue)?.let {
                PreparatorUtils.saveToInternalStorage(it, modifiedValue)
            }
            false -> {}
        }
        return StringPath(modifiedValue)
    }

    override fun write(value: StringPath?): String? = value?.value

    fun downloadFileWithDynamicUrlAsync(fileUrl: String): ResponseBody? {
        val request = Request.Builder().url(fileUrl).build()
        // execute() runs the request on the calling thread, so read blocks until the response
        // arrives.
        val response: Response = client.newCall(request).execute()
        // An error page is not the file: nothing is saved for it.
        if (!response.isSuccessful) {
            response.close()
            return null
        }
        return response.body()
    }
}
