/*
 * String extensions that delegate to TitulUtils, so callers can write name.ignoreTituls().
 */
@file:JvmName("TitulUtilsKt")

package cz.jalmevel.cityguide.utils

fun String.ignoreTituls() : String {
    return TitulUtils.ignoreTituls(this)
}

fun String.ignoreEvidencniCislo() : String {
    return TitulUtils.ignoreEvidencniCislo(this)
}
