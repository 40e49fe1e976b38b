/*
 * Connects the shared preparator import flow to this app by naming the import call, the default
 * URL and the stored update URL, then writes each parsed response into the Room tables. After
 * storing, it records the newest message release date in preferences.
 */
package cz.jalmevel.cityguide.preparator

import androidx.lifecycle.LiveData
import com.android.example.github.api.ApiResponse
import cz.jalmevel.cityguide.DB
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_importer.data.PreparatorRepository
import cz.jalmevel.et_kutils.normalize
import cz.jalmevel.cityguide.utils.CityguidePrefs
import kotlin.reflect.KFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CityguidePreparatorRepository : PreparatorRepository<CityguidePreparatorResponse>() {
    override val importLiveDataCall: KFunction<LiveData<ApiResponse<CityguidePreparatorResponse>>> = CityguideClient.instance::import
    override val updateContentUrlLiveData: LiveData<String> = DB.contentDao().getUpdateContentUrl()
    override val defaultUrl: String = c.preparatorUrl

    override fun saveResponseToDB(response: CityguidePreparatorResponse) {
        // A response without entities stores nothing and leaves the existing tables untouched.
        val ent = response.entities ?: return

        if (c.deleteDbBeforeImport) {
            DB.clearAllTables()
        }

        // Each item's normalized title is filled in before insertion, so it is saved with the row;
        // a null title leaves it null.
        ent.item?.forEach { item ->
            item.titleNormalized = item.title?.normalize()
        }

        DB.apply {
            sectionDao().insertOrUpdate(ent.section)
            itemDao().insertOrUpdate(ent.item)
            attributeDao().insertOrUpdate(ent.attribute)
            controlDao().insertOrUpdate(ent.control)
            optionDao().insertOrUpdate(ent.option)
            dateDao().insertOrUpdate(ent.date)
            contactCardDao().insertOrUpdate(ent.contactCard)
            contactDao().insertOrUpdate(ent.contact)
            // Content is written only when its updateContentUrl is set; otherwise the content
            // table is left as it was.
            ent.content?.let {
                if (it.updateContentUrl != null) {
                    contentDao().insertOrUpdate(listOf(it))
                }
            }
        }

        // Runs on a background coroutine once the new items are stored; the import continues
        // without waiting for it.
        GlobalScope.launch(Dispatchers.Default) {
            val lastReleaseDate = DB.itemDao().getLastMessageReleaseDate()
            CityguidePrefs.saveLastMessageReleaseDate(lastReleaseDate)
        }
    }
}
