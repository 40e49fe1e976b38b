/*
 * Robolectric tests of beacon scanning. An LE scan's pending intent, or BluetoothScanReceiver,
 * starts BeaconScanService. The service registers with AltBeacon's BeaconManager, and each ranging
 * cycle starts BeaconReceiverService with an enter or leave intent for every beacon that appeared
 * or vanished. Started services queue up in Robolectric, so tests drain the queue with
 * startedServices() before the step they check. The receiver is throttled by a lastScanDate kept
 * in shared preferences.
 */
package cz.jalmevel.cityguide

import android.Manifest
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.content.Context
import android.content.Intent
import cz.jalmevel.beaconscan.BeaconScanService
import cz.jalmevel.beaconscan.BeaconScanUtils
import cz.jalmevel.beaconscan.BluetoothScanReceiver
import cz.jalmevel.beaconscan.EtBeacon
import cz.jalmevel.cityguide.utils.enableBluetoothAction
import cz.jalmevel.eculturepisek.BeaconReceiverService
import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BeaconTest {
    private val app = RuntimeEnvironment.getApplication()
    private val region = "BAA3C8A1-9319-4E86-98A2-3E3645377926"

    /**
     * Builds beacons in the region with id2 "1" and id3 set to each given minor; beacons(1, 2)
     * gives minors 1 and 2.
     */
    private fun beacons(vararg minors: Int) =
        minors.map { Beacon.Builder().setId1(region).setId2("1").setId3(it.toString()).build() }.toMutableList()

    /** The intents the app started for services since the last call. */
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.toList()

    /** AltBeacon connects the scan service and delivers one ranging cycle after another. */
    private fun rangingOf(service: BeaconScanService): (MutableList<Beacon>) -> Unit {
        // Calls the connect callback directly. The service must have added exactly one ranging
        // notifier, or single() throws.
        service.onBeaconServiceConnect()
        val notifier = BeaconManager.getInstanceForApplication(app).rangingNotifiers.single()
        // Each call delivers one ranging result holding the given beacons, with a null region.
        return { notifier.didRangeBeaconsInRegion(it, null) }
    }

    /**
     * Sends the receiver a broadcast by hand. A null callbackType leaves the extra out; the
     * default puts in 1.
     */
    private fun wakeReceiver(callbackType: Int? = 1) = BluetoothScanReceiver().onReceive(app,
        Intent().apply { callbackType?.let { putExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, it) } })

    @Test
    fun enabledScanningReportsAnEnteredBeaconAsItsItemNotification() {
        TestHost.startServer()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = TestHost.startOnDashboard()

        enableBluetoothAction(activity)
        // Enabling must leave exactly one active LE scan. Its pending intent is then sent by hand
        // with a callback type, as the system would send it on a result.
        val scan = shadowOf(BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner).activeScans.single()
        scan.pendingIntent()!!.send(app, 0, Intent().putExtra(BluetoothLeScanner.EXTRA_CALLBACK_TYPE, 1))
        // The condition is never true, so this only gives the started service time to be queued.
        TestHost.waitFor(200) { false }
        val start = startedServices().single()
        assertEquals(BeaconScanService::class.java.name, start.component?.className)

        // Builds the service from the started intent and starts it with start id 1. It must post a
        // foreground notification whose single action is the cancel.
        val scanService = Robolectric.buildService(BeaconScanService::class.java, start).create().startCommand(0, 1)
        val service = scanService.get()
        val cancel = shadowOf(service).lastForegroundNotification.actions.single()
        assertEquals("Zrušit", cancel.title)
        // Drains whatever started during startup, so the next single() sees only the ranging
        // report.
        startedServices()
        // A first cycle holding minor 7 counts as an entry.
        rangingOf(service)(beacons(7))

        val report = startedServices().single()
        assertEquals(BeaconReceiverService::class.java.name, report.component?.className)
        // Runs the intent service's handling by hand. It must post a notification titled with the
        // item linked to the beacon.
        TestHost.handleIntent(Robolectric.buildIntentService(BeaconReceiverService::class.java, report).create().get(), report)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertTrue(notifications.any { shadowOf(it).contentTitle == "Sportovní hala" })

        // Restarting with the cancel action's saved intent, start id 2, must make the service stop
        // itself.
        scanService.withIntent(shadowOf(cancel.actionIntent).savedIntent).startCommand(0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun eachRangingCycleReportsTheBeaconsEnteredAndLeft() {
        // Scanning is switched on in the prefs; the service here is created directly, without the
        // receiver.
        BeaconScanUtils.setBeaconScanEnabled(app, true)
        val range = rangingOf(Robolectric.buildService(BeaconScanService::class.java).create().get())
        startedServices()

        // Feeds one cycle and returns the reports as (entered, minor) pairs, read from the started
        // intents' enter and beacon extras.
        fun reported(found: MutableList<Beacon>) = range(found).let {
            startedServices().map { it.getBooleanExtra("enter", false) to it.getParcelableExtra<EtBeacon>("beacon")!!.minor }.toSet()
        }
        // Worked cycles: {1,2} after nothing enters 1 and 2. {2,3} then leaves 1 and enters 3,
        // with 2 unreported. {3,2} is the same set in another order, so nothing is reported.
        assertEquals(setOf(true to 1, true to 2), reported(beacons(1, 2)))
        assertEquals(setOf(false to 1, true to 3), reported(beacons(2, 3)))
        assertEquals(emptySet<Pair<Boolean, Int>>(), reported(beacons(3, 2)))
    }

    @Test
    fun aStoppedScanLeavesNoTimerToStopTheNextOne() {
        // Counts live threads named Timer-…, the default name of java.util.Timer threads.
        fun timers() = Thread.getAllStackTraces().keys.filter { it.name.startsWith("Timer-") && it.isAlive }.toSet()
        val before = timers()
        // Creates, starts and destroys the service in one chain. Within 2 s, no Timer thread
        // started since before may still be alive.
        Robolectric.buildService(BeaconScanService::class.java).create().startCommand(0, 1).destroy()
        assertTrue(TestHost.waitFor(2000) { (timers() - before).isEmpty() })
    }

    @Test
    fun receiverStartsTheScanAtMostOnceIn30Seconds() {
        BeaconScanUtils.setBeaconScanEnabled(app, true)
        // A broadcast without a callback type starts nothing.
        wakeReceiver(callbackType = null)
        assertNull(shadowOf(app).nextStartedService)
        // The first proper wake starts the scan service; a second one right after is throttled.
        wakeReceiver()
        assertEquals(1, startedServices().size)
        wakeReceiver()
        assertNull(shadowOf(app).nextStartedService)

        // Backdating lastScanDate by 31 s, past the 30 s window, lets the next wake start the scan
        // again.
        app.getSharedPreferences(app.packageName + "BeaconScanService", 0).edit()
            .putLong("lastScanDate", System.currentTimeMillis() - 31000).commit()
        wakeReceiver()
        assertEquals(1, startedServices().size)

        // With scanning off, nothing starts, even though no lastScanDate is left to throttle.
        BeaconScanUtils.setBeaconScanEnabled(app, false)
        app.getSharedPreferences(app.packageName + "BeaconScanService", 0).edit().remove("lastScanDate").commit()
        wakeReceiver()
        assertNull(shadowOf(app).nextStartedService)
    }
}
