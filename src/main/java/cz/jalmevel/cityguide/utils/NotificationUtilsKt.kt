/*
 * Called from MainActivity to switch on Bluetooth and beacon scanning together.
 */
package cz.jalmevel.cityguide.utils

import android.bluetooth.BluetoothAdapter
import cz.jalmevel.beaconscan.BeaconScanUtils
import cz.jalmevel.cityguide.MainActivity

/**
 * Turns Bluetooth on and enables beacon scanning, which starts once location is permitted.
 */
fun enableBluetoothAction(a: MainActivity) {
    // The adapter is null on devices without Bluetooth, so enabling is skipped there, but the scan
    // flag is still set.
    BluetoothAdapter.getDefaultAdapter()?.enable()
    BeaconScanUtils.setBeaconScanEnabled(a, true)
    a.requestLocationPermissionForBeacons()
}
