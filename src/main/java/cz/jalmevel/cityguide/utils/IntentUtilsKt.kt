@file:JvmName("IntentUtilsKt")

package cz.jalmevel.cityguide.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

@Deprecated("Pouzivej IntentUtils z et-kutils")
fun Any.navigateFromHeretoB(
    context: Context, dstLatitude: Double, dstLongitude: Double, dstDescription: String
) {
    // Create a Uri from an intent string. Use the result to create an Intent.
    val gmmIntentUri: Uri =
        Uri.parse("geo:${dstLatitude},${dstLongitude}?q=${Uri.encode(dstDescription)}")
    // Create an Intent from gmmIntentUri. Set the action to ACTION_VIEW
    val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
    // Make the Intent explicit by setting the Google Maps package
    mapIntent.setPackage("com.google.android.apps.maps")
    // Attempt to start an activity that can handle the Intent
    try {
        // If the Google Maps app is missing, the fallback is a web URL. If nothing can open that
        // either, a toast is shown.
        context.startActivity(mapIntent)
    } catch (e: ActivityNotFoundException) {
        try {
            // The web fallback carries only the coordinates and drops dstDescription.
            val gmmURI = Uri.parse("http://maps.google.com/maps?daddr=${dstLatitude},${dstLongitude}")
            val unrestrictedIntent = Intent(Intent.ACTION_VIEW, gmmURI)
            context.startActivity(unrestrictedIntent)
        } catch (innerEx: ActivityNotFoundException) {
            Toast.makeText(context, "Pro tuto akci je nutné nainstalovat aplikaci Google Mapy.", Toast.LENGTH_LONG).show()
        }
    }

}
