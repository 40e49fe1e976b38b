@file:JvmName("IntentUtilsKt")

package cz.jalmevel.et_kutils

import android.content.Context
import android.content.Intent

/**
 * Starts the intent; see IntentUtils.startSafe for the fallbacks.
 */
fun startSafe(context: Context, intent: Intent?) = IntentUtils.startSafe(context, intent)

/**
 * Navigation to the point in Google Maps, with the fallbacks of IntentUtils.navigateFromHeretoB.
 */
fun Any.navigateFromHeretoB(context: Context, dstLatitude: Double, dstLongitude: Double, dstDescription: String) =
    IntentUtils.navigateFromHeretoB(context, dstLatitude, dstLongitude, dstDescription)
