/*
 * Exposes device state as two LiveData sources, one for connectivity and one for location. Each
 * one registers its system callback in onActive and releases it in onInactive, so nothing listens
 * while no observer is active. Each also posts a first value as soon as it becomes active, so a
 * new observer does not wait for a change.
 */
package cz.jalmevel.cityguide.preparator

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.livedata.ConnectionInfo

/** Device state as LiveData, listening only while observed. */
object LiveDataRepository {
    /** Whether the device is online, updated on every connectivity change. */
    val networkLiveData: LiveData<ConnectionInfo> = object : LiveData<ConnectionInfo>() {
        // Any connectivity broadcast just triggers a fresh read; the intent and its extras are
        // ignored.
        private val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) = update()
        }

        @Suppress("DEPRECATION")
        override fun onActive() {
            // LiveData alternates onActive and onInactive, which keeps this registration paired
            // with the unregister call. The immediate update gives the current state without
            // waiting for a broadcast.
            appContext.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            update()
        }

        override fun onInactive() {
            appContext.unregisterReceiver(receiver)
        }

        @Suppress("DEPRECATION")
        private fun update() {
            val cm = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // A missing active network gives null, which the == true comparison turns into
            // offline.
            postValue(ConnectionInfo(cm.activeNetworkInfo?.isConnected == true))
        }
    }

    /**
     * (location permitted, last location): the last known location first, then updates from the
     * GPS and network providers; (false, null) without the location permission.
     */
    val locationLiveData: LiveData<Pair<Boolean, Location?>> = object : LiveData<Pair<Boolean, Location?>>() {
        private val locationManager get() = appContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        private val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) = postValue(true to location)
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }

        @SuppressLint("MissingPermission")
        override fun onActive() {
            // Only fine location is checked. Without it nothing is registered, and observers get
            // (false, null).
            if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                postValue(false to null)
                return
            }
            val providers = locationManager.getProviders(true)
                .filter { it == LocationManager.GPS_PROVIDER || it == LocationManager.NETWORK_PROVIDER }
            // Takes the newest cached fix by time among the enabled GPS and network providers; a
            // network fix at time 2000 wins over a GPS fix at 1000. With no cached fix, nothing is
            // posted until the first update.
            providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
                ?.let { postValue(true to it) }
            // Asks for updates at most every 10 seconds and only after 10 metres of movement.
            providers.forEach { locationManager.requestLocationUpdates(it, 10_000L, 10f, listener) }
        }

        override fun onInactive() {
            locationManager.removeUpdates(listener)
        }
    }
}
