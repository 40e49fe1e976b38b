/*
 * Switches the background beacon scan on and off and passes its events to the app's own services.
 * A boolean in private preferences gates everything: initScannerBeacons does nothing until
 * setBeaconScanEnabled(true), and stopBeaconScanning clears the flag before it stops anything. On
 * API 26 and later the scan is registered with a PendingIntent aimed at BluetoothScanReceiver, so
 * stopping has to rebuild an equal PendingIntent through scanIntent. Below API 26 the service is
 * started directly. sendIntentToAll finds the services of this package only and starts each one
 * with an explicit intent.
 */
package cz.jalmevel.beaconscan

import android.app.Activity
import android.app.PendingIntent
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog

/**
 * Beacon scanning: while enabled, a low-power BLE scan wakes BluetoothScanReceiver, which starts
 * BeaconScanService; the service sends enter and exit events to every service of the app that
 * handles ACTION_BEACON.
 */
object BeaconScanUtils {
    /**
     * The query in sendIntentToAll matches this action, and it is also set on each explicit
     * intent; a service is found only if it declares an intent filter with it.
     */
    const val ACTION_BEACON = "cz.jalmevel.beaconscan.BEACON"
    /**
     * Key of the enabled flag; a missing key reads as false, so scanning starts off.
     */
    private const val ENABLED = "enabled"

    /**
     * The preferences BluetoothScanReceiver keeps its last scan time in.
     */
    private fun prefs(c: Context) =
        c.getSharedPreferences(c.applicationContext.packageName + "BeaconScanService", 0)

    fun getBeaconScanEnabled(c: Context): Boolean = prefs(c).getBoolean(ENABLED, false)

    fun setBeaconScanEnabled(c: Context, enabled: Boolean) {
        prefs(c).edit().putBoolean(ENABLED, enabled).apply()
    }

    /**
     * Starts the background BLE scan when scanning is enabled. Before API 26 there is no scan
     * delivered by intent, so the service is started directly.
     */
    fun initScannerBeacons(c: Context) {
        // Returns before touching Bluetooth, so a call after stopBeaconScanning starts nothing.
        if (!getBeaconScanEnabled(c)) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // iBeacon advertisements: Apple's manufacturer id, data starting with 0x02 0x15.
            val filter = ScanFilter.Builder()
                .setManufacturerData(0x004C, byteArrayOf(0x02, 0x15), byteArrayOf(-1, -1))
                .build()
            // Low power mode scans least often of the standard scan modes.
            val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build()
            // With no adapter, or no LE scanner while Bluetooth is off, the chain yields null and
            // no scan is registered; results arrive as broadcasts to BluetoothScanReceiver.
            BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.startScan(listOf(filter), settings, scanIntent(c))
        } else {
            startBeaconScanning(c)
        }
    }

    fun startBeaconScanning(c: Context) {
        val i = Intent(c, BeaconScanService::class.java)
        // From API 26 a background start must use startForegroundService, and the started service
        // then has to call startForeground itself within the system's time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) c.startForegroundService(i) else c.startService(i)
    }

    /**
     * Disables scanning: stops the BLE scan and the service.
     */
    fun stopBeaconScanning(c: Context) {
        // The flag is cleared first, so a later initScannerBeacons stays idle whatever happens
        // below.
        setBeaconScanEnabled(c, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // stopScan identifies the scan by an equal PendingIntent: the same request code 0 and
            // the same explicit intent, which scanIntent rebuilds on every call.
            BluetoothAdapter.getDefaultAdapter()?.bluetoothLeScanner?.stopScan(scanIntent(c))
        }
        c.stopService(Intent(c, BeaconScanService::class.java))
    }

    /**
     * Starts every service of this app that handles ACTION_BEACON with the given extras.
     */
    fun sendIntentToAll(i: Intent, c: Context) {
        // setPackage limits the query to services of this app that declare ACTION_BEACON.
        val query = Intent(ACTION_BEACON).setPackage(c.packageName)
        c.packageManager.queryIntentServices(query, 0).forEach {
            // Intent(i) carries over the caller's extras; each matching service gets its own
            // start, so two matching services mean two starts.
            val target = Intent(i).setAction(ACTION_BEACON)
                .setComponent(ComponentName(it.serviceInfo.packageName, it.serviceInfo.name))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) c.startForegroundService(target) else c.startService(target)
        }
    }

    /**
     * Asks to turn Bluetooth on for beacon scanning; when it is already on, onEnable runs at once.
     */
    fun enableBluetoothDialogShow(a: Activity, onEnable: () -> Unit, onCancel: () -> Unit) {
        // If Bluetooth is already on, the callback runs synchronously and no dialog appears; a
        // device with no adapter gets the dialog.
        if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) {
            onEnable()
            return
        }
        // Back or a touch outside the dialog cancels it and calls onCancel; the negative button
        // dismisses without a cancel event, so onCancel runs once either way.
        AlertDialog.Builder(a)
            .setTitle("Hledání beaconů")
            .setMessage("Pro upozornění na blízká místa je potřeba zapnout Bluetooth.")
            .setPositiveButton("Zapnout") { _, _ -> onEnable() }
            .setNegativeButton("Zrušit") { _, _ -> onCancel() }
            .setOnCancelListener { onCancel() }
            .show()
    }

    /**
     * Only reached behind the API 26 checks in this object.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private fun scanIntent(c: Context): PendingIntent {
        // From API 31 a PendingIntent must state its mutability; it is mutable so the system can
        // add scan results to the broadcast, and FLAG_UPDATE_CURRENT keeps a single PendingIntent
        // for request code 0.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0)
        return PendingIntent.getBroadcast(c, 0, Intent(c, BluetoothScanReceiver::class.java), flags)
    }
}
