/*
 * Receives beacon events as intents and forwards entry events to BeaconUtils.onBeaconFound. On
 * Android O and later, onCreate places the service in the foreground with the ongoing notification
 * built by serviceNotification, which first registers its channel.
 */
package cz.jalmevel.eculturepisek

import android.app.IntentService
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import cz.jalmevel.beaconscan.EtBeacon
import cz.jalmevel.beaconscan.R
import cz.jalmevel.cityguide.utils.BeaconUtils

class BeaconReceiverService : IntentService("BeaconReceiverService") {
  override fun onHandleIntent(intent: Intent?) {
    if (intent == null) {
      return
    }
    // A missing "enter" extra reads as false, so exit events and intents without the flag do
    // nothing.
    val enter = intent.getBooleanExtra("enter", false)
    val beacon = intent.getParcelableExtra<EtBeacon>("beacon")
    if (enter) {
      BeaconUtils.onBeaconFound(beacon.getUuid(), beacon.getMajor().toString(), beacon.getMinor().toString())
    }
  }

  override fun onCreate() {
    super.onCreate()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Android O and later require a started service to enter the foreground promptly; 1012 is
      // the notification id.
      startForeground(1012, serviceNotification)
    }
  }

  val serviceNotification: Notification
    get() {
      // Below O the builder receives an empty channel id, since notification channels only exist
      // from O onward.
      val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        createNotificationChannel()
      } else {
        ""
      }
      return NotificationCompat.Builder(this, channelId)
          .setContentTitle("Hledaní beaconu.")
          .setSmallIcon(R.drawable.lighthouse_on)
          .setOngoing(true)
          .build()
    }

  @RequiresApi(api = Build.VERSION_CODES.O)
  private fun createNotificationChannel(): String {
    val channelId = "scanning_service"
    val channelName = "Hledání bodů zájmu"
    val chan =
        NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
    chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE)
    val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    // Registering a channel id that already exists with its original values has no effect, so each
    // rebuild is harmless.
    manager.createNotificationChannel(chan)
    return channelId
  }
}
