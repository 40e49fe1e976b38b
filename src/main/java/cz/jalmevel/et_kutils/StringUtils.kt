package cz.jalmevel.et_kutils

import java.text.Normalizer

object StringUtils {
    /**
     * Strips diacritics, then removes every character the regex matches, e.g. "Písek 1" with
     * "[^a-zA-Z0-9_]" gives "Pisek1".
     */
    fun normalize(s: String, regex: String): String =
        Normalizer.normalize(s, Normalizer.Form.NFD)
            .replace(Regex("\\p{InCombiningDiacriticalMarks}+"), "")
            .replace(Regex(regex), "")
}
