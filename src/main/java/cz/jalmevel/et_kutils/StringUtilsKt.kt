/*
 * Adds two String extensions: normalize passes a fixed character class to StringUtils.normalize,
 * and notBlank maps null or blank text to null.
 */
package cz.jalmevel.et_kutils

fun String.normalize(): String {
    return StringUtils.normalize(this, "[^a-zA-Z0-9_]")
}

fun String?.notBlank(): String? {
    return if (this.isNullOrBlank()) null else this
}
