package cz.jalmevel.et_kutils

/** SimpleDateFormat patterns. */
object FormatterUtils {
    const val FMT_DD_M_YYYY = "d.M.yyyy"
    const val FMT_YYYY_MM_DD = "yyyy-MM-dd"
    const val FMT_DD_MM_YYYY_HH_MM_SS = "dd.MM.yyyy HH:mm:ss"
}
