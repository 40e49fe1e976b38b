package cz.jalmevel.et_kutils

/**
 * Padding every new widget starts with, in px; the app sets it at start.
 */
object Defaults {
    var paddingLeft: Int = 0
    var paddingRight: Int = 0
    var paddingTop: Int = 0
    var paddingBottom: Int = 0
}
