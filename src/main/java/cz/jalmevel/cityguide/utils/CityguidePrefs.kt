/*
 * Wraps two SharedPreferences stores behind typed getters and setters for app state. That state
 * covers launch, update and message timestamps, per-section read dates, notification and
 * opened-item records, survey answers and debug XML URLs. Most values are scalars under a constant
 * key, sometimes suffixed with a guid or section id. Survey answers, sent surveys and opened items
 * are serialized strings: each write reads the whole value, changes it and stores it back. Missing
 * keys fall back to 0, false, an empty string or null, and the survey data sits in prefsSurvey,
 * apart from everything else in prefs.
 */
package cz.jalmevel.cityguide.utils

import android.content.SharedPreferences
import androidx.core.content.edit
import cz.jalmevel.cityguide.TypeConvertors
import cz.jalmevel.cityguide.preparator.Item
import java.util.Date
import java.util.TreeMap
import java.util.TreeSet

class CityguidePrefs {
    companion object {
        /**
         * Each store is built once, on first access, by its initializer, and every getter and
         * setter below goes through one of these two.
         */
        val prefs: SharedPreferences by lazy(prefsInitializer)
        val prefsSurvey: SharedPreferences by lazy(prefsSurveyInitializer)

        private const val TUTORIAL_SHOWED = "TUTORIAL_SHOWED"
        private const val LAST_VERSION = "LAST_VERSION"
        private const val LAST_UPDATED_TIME = "LAST_UPDATED_TIME"
        private const val LAST_MESSAGE_RELEASE_TIME = "LAST_MESSAGE_RELEASE_TIME"
        private const val LAST_LAUNCHED_TIME = "LAST_LAUNCHED_TIME"
        private const val UPDATE_LAST_PLANNED = "UPDATE_LAST_PLANNED"
        private const val NEW_MESSAGES_COUNT = "NEW_MESSAGES_COUNT"
        private const val FIREBASE_AUTH_TOKEN = "FIREBASE_AUTH_TOKEN"

        private const val ITEM_NOTIFIED_PREFIX = "ITEM_NOTIFIED_"
        private const val OPENED_ITEMS = "OPENED_ITEMS"

        private const val SECTION_SHOW_DATE = "SECTION_SHOW_DATE"
        private const val SURVEY = "SURVEY"
        private const val SENDED_SURVEY = "SENDED_SURVEY"

        private const val DEFECT_THUMBNAIL_PREFIX = "DEFECT_THUMBNAIL_"

        private const val DEBUG_XML_URLS = "DEBUG_XML_URLS"
        private const val INCOMPLETE_DEFECTS = "INCOMPLETE_DEFECTS"


        fun setTutorialShown() {
            prefs.edit { putBoolean(TUTORIAL_SHOWED, true) }
        }

        val tutorialShown: Boolean
            get() = prefs.getBoolean(TUTORIAL_SHOWED, false)

        /**
         * The empty default makes getString non-null when no token was stored, which the !! then
         * relies on.
         */
        var firebaseAuthToken: String
            get() = prefs.getString(FIREBASE_AUTH_TOKEN, "")!!
            set(token) =
                prefs.edit { putString(FIREBASE_AUTH_TOKEN, token) }


        /**
         * Always stores the fixed value 1, so lastVersion reads null before the first call and 1
         * after it.
         */
        fun setLastVersion() {
            prefs.edit { putInt(LAST_VERSION, 1) }
        }

        // -1 means no version has been stored yet
        val lastVersion: Int?
            get() {
                val lastVersion = prefs.getInt(LAST_VERSION, -1)
                return if (lastVersion == -1) null else lastVersion
            }

        val newMessagesCount: Int
            get() {
                return prefs.getInt(NEW_MESSAGES_COUNT, 0)
            }

        fun saveNewMessagesCount(count: Int) {
            prefs.edit { putInt(NEW_MESSAGES_COUNT, count) }
        }

        fun clearNewMessagesCount() {
            saveNewMessagesCount(0)
        }

        /**
         * Stays true until saveLastLaunched stores a nonzero time.
         */
        fun isFirstLaunch(): Boolean {
            return lastLaunched == 0L
        }

        val lastLaunched: Long
            get() = prefs.getLong(LAST_LAUNCHED_TIME, 0)

        fun saveLastLaunched(date: Date = Date()) {
            prefs.edit { putLong(LAST_LAUNCHED_TIME, date.time) }
        }

        /**
         * Before any save this is Date(0), the epoch start, not null.
         */
        val lastUpdateDate: Date
            get() = Date(lastUpdateTime)

        val lastUpdateTime: Long
            get() = prefs.getLong(LAST_UPDATED_TIME, 0)

        fun saveLastUpdateTime(date: Date = Date()) {
            prefs.edit { putLong(LAST_UPDATED_TIME, date.time) }
        }

        val lastMessageReleaseDate: Date
            get() = Date(
                prefs.getLong(
                    LAST_MESSAGE_RELEASE_TIME,
                    0
                )
            )

        /**
         * A null date stores 0, so lastMessageReleaseDate reads back the epoch, the same as if
         * nothing had been saved.
         */
        fun saveLastMessageReleaseDate(date: Date? = Date()) {
            prefs.edit { putLong(LAST_MESSAGE_RELEASE_TIME, date?.time ?: 0) }
        }

        /**
         * A stored 0, which is also the default for a missing key, maps to null; any other value
         * is the millis of the last setItemNotificationShowed call for that guid.
         */
        fun getItemNotificationShowed(item: Item): Long? {
            val l = prefs.getLong("${ITEM_NOTIFIED_PREFIX}_${item.guid}", 0)
            return if (l == 0L) null else l
        }

        fun setItemNotificationShowed(item: Item) {
            prefs.edit { putLong("${ITEM_NOTIFIED_PREFIX}_${item.guid}", Date().time) }
        }

        val lastPlannedUpdate: Long
            get() {
                return prefs.getLong(UPDATE_LAST_PLANNED, 0)
            }

        fun setLastPlannedUpdate() {
            prefs.edit { putLong(UPDATE_LAST_PLANNED, Date().time) }
        }

        /**
         * Records the current time as the moment this section's item count was shown; a section
         * never recorded reads back as Date(0), so any real timestamp is after it.
         */
        fun setItemCountShowDate(sectionItemId: Long) {
            prefs.edit { putLong("${SECTION_SHOW_DATE}_$sectionItemId", Date().time) }
        }

        fun getItemCountShowDate(sectionItemId: Long): Date {
            return Date(prefs.getLong("${SECTION_SHOW_DATE}_$sectionItemId", 0))
        }

        fun getSurveyForGuid(guid: Long): TreeMap<String, String>? {
            val str = prefsSurvey.getString("${SURVEY}_$guid", null)
            return TypeConvertors().mapSSFromJson(str)
        }

        /**
         * Starts from an empty TreeMap when nothing parses, and writes back only if serialization
         * returns non-null. A repeated question overwrites its answer: answering q1 with a and
         * then b keeps only b.
         */
        fun addSurvayForGuid(guid: Long, question: String, answer: String) {
            var str = prefsSurvey.getString("${SURVEY}_$guid", null)
            var guidSurvay = TypeConvertors().mapSSFromJson(str)
            if (guidSurvay == null) {
                guidSurvay = TreeMap()
            }
            guidSurvay[question] = answer
            str = TypeConvertors().mapSSToJson(guidSurvay)
            if (str != null) {
                prefsSurvey.edit { putString("${SURVEY}_$guid", str) }
            }
        }

        /**
         * Sent guids are kept as a set of decimal strings, so 42 matches the entry "42"; with
         * nothing stored the result is false.
         */
        fun isSurveySent(guid: Long): Boolean {
            val str = prefsSurvey.getString(SENDED_SURVEY, null)
            if (str != null) {
                var sendedSurvay = TypeConvertors().longSetFromJson(str)
                if (sendedSurvay == null) {
                    sendedSurvay = TreeSet()
                }
                return sendedSurvay.contains(guid.toString())
            }
            return false
        }

        /**
         * Works the same way as addSurvayForGuid; marking an already sent guid again leaves the
         * set unchanged.
         */
        fun addSendedSurvayForGuid(guid: Long) {
            val str = prefsSurvey.getString(SENDED_SURVEY, null)
            var sendedSurvay = TypeConvertors().longSetFromJson(str)
            if (sendedSurvay == null) {
                sendedSurvay = TreeSet()
            }
            sendedSurvay.add(guid.toString())
            val strAfter = TypeConvertors().longSetToJson(sendedSurvay)
            if (strAfter != null) {
                prefsSurvey.edit { putString(SENDED_SURVEY, strAfter) }
            }
        }

        /**
         * A null guid counts as not opened; opened guids live in prefs, not prefsSurvey, as a set
         * of decimal strings.
         */
        fun isItemOpened(guid: Long?): Boolean {
            guid ?: return false
            val str = prefs.getString(OPENED_ITEMS, null)
            if (str != null) {
                var opened = TypeConvertors().longSetFromJson(str)
                if (opened == null) {
                    opened = TreeSet()
                }
                return opened.contains(guid.toString())
            }
            return false
        }

        /**
         * Reads the set, adds the guid as a string and writes the whole set back.
         */
        fun itemOpened(guid: Long) {
            var str = prefs.getString(OPENED_ITEMS, null)
            var opened = TypeConvertors().longSetFromJson(str)
            if (opened == null) {
                opened = TreeSet()
            }
            opened.add(guid.toString())
            str = TypeConvertors().longSetToJson(opened)
            prefs.edit { putString(OPENED_ITEMS, str) }
        }

        @Deprecated("presunuto do defectsUtils")
        fun getThumbnailForDefect(guid: Long): String? {
            return prefs.getString("$DEFECT_THUMBNAIL_PREFIX$guid", null)
        }

        @Deprecated("presunuto do defectsUtils")
        fun saveThumbnailForDefect(guid: Long, thumbnailPath: String) {
            prefs.edit { putString("$DEFECT_THUMBNAIL_PREFIX$guid", thumbnailPath) }
        }

        /**
         * The newest URL goes first, and the list is saved as one ";;"-joined string: existing "a"
         * plus "b" is stored as "b;;a".
         */
        fun addTestXmlUrl(xmlUrl: String) {
            val urls = getTestXmlUrls().toMutableList()
            urls.add(0, xmlUrl)
            prefs.edit { putString(DEBUG_XML_URLS, urls.joinToString(";;")) }
        }

        fun getTestXmlUrls(): List<String> {
            val str = prefs.getString(DEBUG_XML_URLS, null)
            if (str != null) {
                // Reverses the join in addTestXmlUrl, so a URL that itself contains ";;" comes
                // back as several entries.
                return str.split(";;")
            }
            return emptyList()
        }
    }
}
