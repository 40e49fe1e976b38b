/*
 * Reports connectivity from the ConnectivityManager's active network info. isOnline runs the same
 * check with appContext, so callers need no Context.
 */
package cz.jalmevel.cityguide.utils

import android.content.Context
import android.net.ConnectivityManager

import cz.jalmevel.et_kutils.appContext

@Deprecated(message = "Pouzivej NetworkUtils z et-kutils")
class NetworkUtils {
    companion object {
        fun checkConnection(context: Context): Boolean {
            // A missing service or no active network both count as offline.
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val netInfo = cm?.activeNetworkInfo
            return netInfo != null && netInfo.isConnected
        }

        fun isOnline(): Boolean{
            return checkConnection(appContext)
        }
    }
}
