package cz.jalmevel.et_kutils.defects

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import cz.jalmevel.et_kutils.appContext

/**
 * Locally kept defect data: drafts not sent yet (a JSON list) and the thumbnail path of each
 * sent defect.
 */
object DefectsPrefs {
    private const val INCOMPLETE_DEFECTS = "INCOMPLETE_DEFECTS"
    private const val THUMBNAIL_PREFIX = "DEFECT_THUMBNAIL_"

    private val prefs: SharedPreferences by lazy {
        appContext.getSharedPreferences("et_kutils_defects", Context.MODE_PRIVATE)
    }

    /**
     * null when no drafts are stored.
     */
    fun getInCompleteDefects(): List<Defect>? = prefs.getString(INCOMPLETE_DEFECTS, null)?.let {
        Gson().fromJson<List<Defect>>(it, object : TypeToken<List<Defect>>() {}.type)
    }

    /**
     * Stores the draft, replacing the stored one with the same id.
     */
    fun saveInCompleteDefect(defect: Defect) =
        saveInCompleteDefects(getInCompleteDefects().orEmpty().filter { it.id != defect.id } + defect)

    fun removeInCompleteDefect(defect: Defect) =
        saveInCompleteDefects(getInCompleteDefects().orEmpty().filter { it.id != defect.id })

    private fun saveInCompleteDefects(defects: List<Defect>) =
        prefs.edit().putString(INCOMPLETE_DEFECTS, Gson().toJson(defects)).apply()

    fun getThumbnailForDefect(guid: Long): String? = prefs.getString("$THUMBNAIL_PREFIX$guid", null)

    fun saveThumbnailForDefect(guid: Long, thumbnailPath: String) =
        prefs.edit().putString("$THUMBNAIL_PREFIX$guid", thumbnailPath).apply()
}
