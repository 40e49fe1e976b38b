/*
 * Starts beacon scanning in response to Bluetooth LE scan broadcasts, at most once every 30
 * seconds. A broadcast is acted on only when it carries a callback type and BeaconScanUtils
 * reports scanning as enabled. The time of the last start is kept in SharedPreferences, so the
 * limit holds across separate broadcasts and process restarts.
 */
package cz.jalmevel.beaconscan

import android.bluetooth.le.BluetoothLeScanner
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import java.util.Date

class BluetoothScanReceiver : BroadcastReceiver() {


    override fun onReceive(context: Context, intent: Intent) {
        System.out.println("xxxxxy BluetoothScanReceiver onreceive ")
        // -1 marks a broadcast that has no scan callback type; such intents are ignored.
        val bleCallbackType = intent.getIntExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, -1)

        val enable = BeaconScanUtils.getBeaconScanEnabled(context)
        if (bleCallbackType != -1 && enable) {

            val datenow = Date()
            val date30secondsEarlier = Date(datenow.time - 30000)

            val sharedPrefs = context.getSharedPreferences(context.applicationContext.packageName + "BeaconScanService", 0)
            val lastScanDate = sharedPrefs.getLong("lastScanDate", 0)

            // If nothing is stored yet, lastScanDate is 0 and scanning starts. If the last start
            // was 20 s ago, lastScanDate is later than now minus 30000 ms and the broadcast is
            // skipped.
            if(lastScanDate < date30secondsEarlier.time) {
                System.out.println("xxxxxy bleCallbackType" + bleCallbackType.toString() +" enable: " + enable)
                BeaconScanUtils.startBeaconScanning(context)
                // The timestamp is written after the start; apply saves it asynchronously.
                sharedPrefs.edit().putLong("lastScanDate", Date().time).apply()
            }

        }
    }
}
