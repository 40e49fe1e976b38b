package cz.jalmevel.cityguide

import android.net.UrlQuerySanitizer

/**
 * A URL split for SchemeHandler, e.g. "cityguide://link?guid=1" gives scheme "cityguide",
 * authority "link" and the query in params.
 */
data class ParsedUrl(
    val orig: String,
    val scheme: String?,
    val authority: String?,
    val params: UrlQuerySanitizer
)
