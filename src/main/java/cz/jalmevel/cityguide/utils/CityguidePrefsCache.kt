/*
 * Caches each section's last-read date in memory in front of CityguidePrefs, loading it from
 * preferences on first request. setSectionReadNow caches the previous date before storing now, so
 * cached reads keep the earlier value.
 */
package cz.jalmevel.cityguide.utils

import java.util.Date

class CityguidePrefsCache {
    companion object {
        private val readMap: MutableMap<Long, Date> = mutableMapOf()

        fun sectionReadAt(sectionGuid: Long): Date {
            var readAt = readMap[sectionGuid]
            if (readAt == null) {
                readAt = CityguidePrefs.getItemCountShowDate(sectionGuid)
                readMap[sectionGuid] = readAt
            }
            return readAt
        }

        fun setSectionReadNow(sectionGuid: Long) {
            readMap[sectionGuid] = CityguidePrefs.getItemCountShowDate(sectionGuid)
            CityguidePrefs.setItemCountShowDate(sectionGuid)
        }
    }
}
