/*
 * Icon states whose prefix is appended to icon names, with helpers that pick a state from stored
 * opened items and spot openable URLs.
 */
package cz.jalmevel.cityguide.utils

import android.net.UrlQuerySanitizer

enum class IconStateType {
    DEFAULT,
    ACTIVE,
    OPEN,
    CLOSE,
    UNFINISHED,
    FINISHED;


    /**
     * UNFINISHED and FINISHED have no prefix and throw.
     */
    val prefix: String
        get() = when (this) {
            OPEN -> "open"
            ACTIVE -> "active"
            CLOSE,
            DEFAULT -> ""
            else -> throw Exception("Unsupported IconStateType")
        }

    companion object {
        fun getStateForItem(itemGuid: Long?) = itemGuid.let { guid ->
            if ( CityguidePrefs.isItemOpened(guid) ) OPEN else CLOSE }

        /**
         * True only when the URL's suffix query parameter equals newsItem; a null or blank URL
         * gives false.
         */
        fun openable(iconUrl: String?) = if (iconUrl.isNullOrBlank()) { false } else {
            UrlQuerySanitizer().apply { allowUnregisteredParamaters = true; parseUrl(iconUrl)}.run {
                getValue("suffix") == "newsItem" } }
    }
}
