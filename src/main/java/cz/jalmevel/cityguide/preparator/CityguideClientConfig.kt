/*
 * Tailors the shared preparator client: parsed command records delete database rows, HTTP calls
 * pass through inspection and progress interceptors, Retrofit gains a progress converter, and
 * image paths may get a size suffix. The progress interceptor and the converter share
 * CityguideClient.pool.
 */
package cz.jalmevel.cityguide.preparator

import androidx.sqlite.db.SimpleSQLiteQuery
import com.chuckerteam.chucker.api.ChuckerInterceptor
import com.tickaroo.tikxml.TikXml
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_importer.data.BasePreparatorClientConfig
import cz.jalmevel.et_importer.data.model.Commands
import cz.jalmevel.et_importer.data.typeadapterxml.CommandsTypeAdapter
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.addFlipperInterceptor
import cz.jalmevel.et_kutils.appContext
import okhttp3.OkHttpClient
import pl.gumyns.retrofit_progress.ProgressConverterFactory
import pl.gumyns.retrofit_progress.ProgressInterceptor
import retrofit2.Retrofit

class CityguideClientConfig : BasePreparatorClientConfig() {
    override fun interceptTikXml(builder: TikXml.Builder) {
        builder.addTypeAdapter(
            Commands::class.java,
            CommandsTypeAdapter { table, guid ->
                // The table name comes from the imported data, so it is quoted as an identifier
                val q = "DELETE FROM `${table.replace("`", "``")}` WHERE guid = ?"
                // Each parsed command deletes the row with that guid from the named table; the
                // guid is bound as a query argument, not pasted into the SQL.
                App.database.commandDao().delete(SimpleSQLiteQuery(q, arrayOf<Any>(guid)))
            }
        )
        // Dev and debug builds throw on XML the adapters leave unread instead of skipping it.
        if (DevPrefs.isDevOrDebug()) {
            builder.exceptionOnUnreadXml(true)
        }
    }

    override fun getHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .addFlipperInterceptor()
            .addNetworkInterceptor(ChuckerInterceptor(appContext))
            .addInterceptor(ProgressInterceptor(CityguideClient.pool))
            .build()
    }

    override fun interceptRetrofit(builder: Retrofit.Builder) {
        builder.addConverterFactory(ProgressConverterFactory(CityguideClient.pool))
        super.interceptRetrofit(builder)
    }

    /**
     * Resizing is on only when c.googleContentRezise is positive; otherwise a null path becomes an
     * empty string.
     */
    override fun interceptStringPath(value: String?): String {
        return if (c.googleContentRezise > 0) {
            getGoogleContentUrl(value, c.googleContentRezise)
        } else {
            value ?: ""
        }
    }

    private fun getGoogleContentUrl(url: String?, imageSize: Int): String {
        return if (url.isNullOrBlank()) {
            ""
        } else {
            // With size 800, a googleusercontent.com path p becomes p=s800; other paths pass
            // unchanged and blank ones become empty.
            if (url.contains("googleusercontent.com")) {
                "${url}=s$imageSize"
            } else {
                url
            }
        }
    }
}
