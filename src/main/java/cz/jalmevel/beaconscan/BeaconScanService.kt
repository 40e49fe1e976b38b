/*
 * Runs a beacon-ranging service that reports beacons entering and leaving a single region.
 * onCreate promotes the service to the foreground on API 26+ and calls scan, which configures and
 * binds the shared BeaconManager. The library then calls onBeaconServiceConnect, which registers a
 * range notifier. Each ranging callback compares the beacons it saw with those from the previous
 * callback, held in oldBeacons, and broadcasts one intent per change through
 * BeaconScanUtils.sendIntentToAll. A "cancel" start command or a 15-minute timer stops the
 * service, and onDestroy then cancels the timer and unbinds.
 */
package cz.jalmevel.beaconscan

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder

import androidx.core.app.NotificationCompat

import java.util.Timer
import java.util.TimerTask

import org.altbeacon.beacon.Beacon
import org.altbeacon.beacon.BeaconConsumer
import org.altbeacon.beacon.BeaconManager
import org.altbeacon.beacon.BeaconParser
import org.altbeacon.beacon.Identifier
import org.altbeacon.beacon.RangeNotifier
import org.altbeacon.beacon.Region

class BeaconScanService: Service(), BeaconConsumer{
    /**
     * Set in scan and cleared in onDestroy; every call goes through ?. so a call that arrives
     * after destruction does nothing.
     */
    private var beaconManager: BeaconManager? = null
    /**
     * Makes onStartCommand schedule the stop timer only once per service instance; onDestroy
     * resets it.
     */
    var isRunning: Boolean = false
    private var timer: Timer? = null
    /**
     * Beacons reported by the previous ranging callback, keyed "id1:id2:id3", used to tell new
     * beacons from ones that have gone.
     */
    val oldBeacons = HashMap<String, EtBeacon>()

    override fun onBeaconServiceConnect() {
        System.out.println("xxxxx onBeaconServiceConnect")
        // Clears any notifier left from an earlier connect, so that a reconnect does not leave two
        // notifiers both sending events.
        beaconManager?.removeAllRangeNotifiers()
        // Ranging is limited to one fixed first identifier; the null second and third identifiers
        // match any value.
        beaconManager?.startRangingBeaconsInRegion(Region("myRangingUniqueId", Identifier.parse("BAA3C8A1-9319-4E86-98A2-3E3645377926"), null, null))
        beaconManager?.addRangeNotifier(object : RangeNotifier {
            override fun didRangeBeaconsInRegion(listOfBeacons: MutableCollection<Beacon>, region: Region?) {
                val newBeacons = HashMap<String, EtBeacon>()
                listOfBeacons.forEach { beacon ->
                    val key = beacon.id1.toString() + ":" + beacon.id2.toString() + ":" + beacon.id3.toString()
                    newBeacons.put(key, EtBeacon(beacon.id1.toString(), beacon.id2.toInt(), beacon.id3.toInt()))
                }

                // Remove exited beacons
                oldBeacons.forEach { beacon ->
                    if(!newBeacons.containsKey(beacon.key)){
                        // Exit event for a key that was present last time but is missing now. A
                        // beacon missed for a single scan cycle therefore produces an exit and
                        // then a fresh enter.
                        val sendIntent = Intent()
                        sendIntent.putExtra("enter", false)
                        sendIntent.putExtra("beacon", beacon.value)
                        // If applicationContext is null, nothing is broadcast for this beacon.
                        applicationContext?.let { BeaconScanUtils.sendIntentToAll(sendIntent, it) }
                    }
                }

                // Add new beacons
                newBeacons.forEach { beacon ->
                    if(!oldBeacons.containsKey(beacon.key)){
                        val sendIntent = Intent()
                        sendIntent.putExtra("enter", true)
                        sendIntent.putExtra("beacon", beacon.value)
                        applicationContext?.let { BeaconScanUtils.sendIntentToAll(sendIntent, it) }
                    }
                }

                // The map is replaced, not merged, so it always matches the latest callback. An
                // empty callback after {A, B} sends exits for both A and B and leaves the map
                // empty.
                oldBeacons.clear()
                oldBeacons.putAll(newBeacons)
            }
        })
    }

    /**
     * Binding is not supported; the service is only started.
     */
    override fun onBind(intent: Intent?): IBinder? {
        System.out.println("XXXX onBind service")
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The notification's "Zrušit" action delivers this action through the PendingIntent built
        // in getServiceNotification.
        if(intent?.action == "cancel") {
            System.out.println("Stop service")
            stopAll()
        } else if(!isRunning) {
            isRunning = true

            // Upon API 26, stop foreground service after 15 minutes
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // After 15*60*1000 = 900000 ms the timer stops the service, which runs onDestroy.
                timer = Timer()
                timer?.schedule(object: TimerTask() {
                    override fun run() {
                        stopService(Intent(applicationContext, BeaconScanService::class.java))
                    }
                }, (15*60*1000).toLong())
            }

        }
        // START_STICKY lets the system recreate the service after it is killed, and recreation
        // runs onCreate and scan again.
        return Service.START_STICKY
    }

    override fun onCreate() {
        super.onCreate()
        // On API 26+ the service goes to the foreground at once with notification id 101.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Tvorba foreground service
            startForeground(101, getServiceNotification())
        }
        System.out.println("XXXX onStartCommand service " + isRunning)
        // Scanning starts in onCreate, not in onStartCommand, so repeated start commands do not
        // bind again.
        scan()
    }

    fun scan(){
        System.out.println("XXXX scan ")

        beaconManager = BeaconManager.getInstanceForApplication(this)
        // Clearing first leaves the layout below as the only parser.
        beaconManager?.beaconParsers?.clear()
        beaconManager?.beaconParsers?.add(BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"))

        // False makes the library scan from its own service instead of scheduled jobs.
        beaconManager?.setEnableScheduledScanJobs(false)
        // bind is asynchronous; ranging begins only when onBeaconServiceConnect runs.
        beaconManager?.bind(this)
        beaconManager?.setBackgroundBetweenScanPeriod(1000);
        beaconManager?.setForegroundBetweenScanPeriod(1000);

        // With 3000 ms scans and 1000 ms gaps, a ranging callback comes roughly every 4 seconds in
        // both foreground and background.
        beaconManager?.setBackgroundScanPeriod(3000);
        beaconManager?.setForegroundScanPeriod(3000);
    }

    private fun stopAll() {
        // stopSelf leads to onDestroy, which releases the timer and the BeaconManager.
        stopSelf()
    }

    override fun onDestroy() {
        System.out.println("XXXX onDestroy service")
        isRunning = false
        timer?.cancel()
        beaconManager?.removeAllRangeNotifiers()
        beaconManager?.unbind(this)
        beaconManager = null
        super.onDestroy()
    }

    fun getServiceNotification(): Notification {
        // Below API 26 the channel id stays empty, because channels exist only from API 26.
        var channelId = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createNotificationChannel()
        }

        val stopSelf = Intent(this, BeaconScanService::class.java)
        stopSelf.action = "cancel"
        // Request code 0 and flags 0; tapping the action sends a start command that has the
        // "cancel" action.
        val pstopIntent = PendingIntent.getService(this, 0, stopSelf, 0)


        return NotificationCompat.Builder(this, channelId)
                .setContentTitle("Hledaní beaconu.")
                .setSmallIcon(R.drawable.lighthouse_on)
                .setOngoing(true) // this means that the notification cannot be dismissed
                .addAction(R.drawable.close_circle, "Zrušit", pstopIntent)
                .build()
    }

    private fun createNotificationChannel(): String{
        val channelId = "scanning_service"
        val channelName = "scanning service"
        val chan = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
        // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
        chan.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(chan)
        return channelId
    }

}
