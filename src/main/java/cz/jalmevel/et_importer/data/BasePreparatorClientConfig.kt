/*
 * Builds one Retrofit instance for the content services, and subclasses adjust it through open
 * hooks. getHttpClient supplies the OkHttp client, interceptTikXml adjusts parsing,
 * interceptRetrofit adds converters or adapters, and interceptStringPath rewrites file URLs. The
 * client is shared with StringPathTypeConverter.
 */
package cz.jalmevel.et_importer.data

import com.tickaroo.tikxml.TikXml
import com.tickaroo.tikxml.retrofit.TikXmlConverterFactory
import cz.jalmevel.et_importer.data.type.StringPath
import cz.jalmevel.et_importer.data.typeconverterxml.DateConverter
import cz.jalmevel.et_importer.data.typeconverterxml.FloatConverter
import cz.jalmevel.et_importer.data.typeconverterxml.StringPathTypeConverter
import cz.jalmevel.et_kutils.network.util.LiveDataCallAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Retrofit for the content services: XML parsed by TikXml (unread XML ignored unless
 * interceptTikXml says otherwise), plain-text answers as String, calls as LiveData<ApiResponse>.
 * The services take whole URLs (@Url), so the base URL is only a placeholder.
 */
abstract class BasePreparatorClientConfig {
    /**
     * Built on first access, after construction, so subclass overrides are in effect and each hook
     * runs only once.
     */
    val retrofit: Retrofit by lazy {
        val client = getHttpClient()
        val tikXml = TikXml.Builder()
            .exceptionOnUnreadXml(false)
            .addTypeConverter(StringPath::class.java, StringPathTypeConverter(client, ::interceptStringPath))
            .addTypeConverter(java.util.Date::class.java, DateConverter())
            .addTypeConverter(java.lang.Float::class.java, FloatConverter())
            .also { interceptTikXml(it) }
            .build()
        // Retrofit asks converter factories in the order they were added. Anything
        // interceptRetrofit adds, such as the scalars converter for String answers, is therefore
        // tried before TikXml.
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(client)
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .also { interceptRetrofit(it) }
            .addConverterFactory(TikXmlConverterFactory.create(tikXml))
            .build()
    }

    open fun interceptTikXml(builder: TikXml.Builder) {}

    /**
     * A new client with default settings; override it to add interceptors or timeouts.
     */
    open fun getHttpClient(): OkHttpClient = OkHttpClient()

    /** Adds converters before the XML one; the base adds the plain-text converter. */
    open fun interceptRetrofit(builder: Retrofit.Builder) {
        builder.addConverterFactory(ScalarsConverterFactory.create())
    }

    /** Rewrites a file URL of the XML before it is downloaded and stored. */
    open fun interceptStringPath(value: String?): String = value ?: ""
}
