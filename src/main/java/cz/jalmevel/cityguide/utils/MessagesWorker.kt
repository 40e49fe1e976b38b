/*
 * Runs a WorkManager job on a worker thread that refreshes the content and notifies new messages.
 * awaitValue turns the client's LiveData into a blocking result by observing on the main looper.
 * notifyItem, which beacon handling also uses, keys both the notification and its PendingIntent by
 * the item's guid.
 */
package cz.jalmevel.cityguide.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.android.example.github.api.ApiSuccessResponse
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.DEEPLINK_ITEM_GUID
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.CityguideClient
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import cz.jalmevel.cityguide.preparator.Item
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * The daily silent update: imports the content like the app does at start, counts the messages
 * released since the last one seen and notifies each new message once.
 */
class MessagesWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        Timber.i("Silent update")
        // Read before the import, which stores the release date of the newest message.
        val since = CityguidePrefs.lastMessageReleaseDate
        // Uses the update url from the stored content when there is one, and the built-in
        // preparator url otherwise.
        val url = App.database.contentDao().getContent()?.updateContentUrl ?: c.preparatorUrl
        // A failed response, or no response within the ten-minute wait of awaitValue, asks
        // WorkManager to retry later, and nothing is saved.
        val response = CityguideClient.instance.import(url, null).awaitValue() as? ApiSuccessResponse<CityguidePreparatorResponse>
            ?: return Result.retry()
        CityguidePreparatorRepository().saveResponseToDB(response.body)
        CityguidePrefs.saveLastUpdateTime()

        val messages = App.database.itemDao().loadMessagesReleasedAfter(since = since)
        CityguidePrefs.saveNewMessagesCount(messages.size)
        // Before any message was seen (first run) every message counts as new, but none is
        // notified.
        if (since.time == 0L) return Result.success()
        // Skips messages that were already notified, for example by a beacon, and marks each
        // message right after its notification.
        messages.filter { CityguidePrefs.getItemNotificationShowed(it) == null }.forEach {
            notifyItem(applicationContext, it)
            CityguidePrefs.setItemNotificationShowed(it)
        }
        return Result.success()
    }

    /**
     * Blocks this worker thread until the first value; LiveData is observed on the main thread.
     */
    private fun <T> LiveData<T>.awaitValue(): T? {
        val latch = CountDownLatch(1)
        var value: T? = null
        val observer = Observer<T> {
            value = it
            latch.countDown()
        }
        val main = Handler(Looper.getMainLooper())
        // observeForever must be called on the main thread; a value the LiveData already holds is
        // delivered at once.
        main.post { observeForever(observer) }
        // The latch also makes the main-thread write to value visible here; after a timeout, value
        // stays null.
        latch.await(10, TimeUnit.MINUTES)
        main.post { removeObserver(observer) }
        return value
    }
}

/**
 * A notification that opens the item's detail.
 */
internal fun notifyItem(context: Context, item: Item) {
    val channelId = "items"
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .createNotificationChannel(NotificationChannel(channelId, "Novinky", NotificationManager.IMPORTANCE_DEFAULT))
    }
    // NEW_TASK is needed because the context may not be an activity.
    val intent = Intent(context, MainActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra(DEEPLINK_ITEM_GUID, item.guid)
    // FLAG_IMMUTABLE exists only from API 23. FLAG_UPDATE_CURRENT refreshes the extras of a
    // pending intent already held for this request code.
    val flags = PendingIntent.FLAG_UPDATE_CURRENT or
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) PendingIntent.FLAG_IMMUTABLE else 0)
    val notification = NotificationCompat.Builder(context, channelId)
        .setSmallIcon(R.drawable.icon_default)
        .setContentTitle(item.title)
        .setContentText(item.subtitle)
        .setContentIntent(PendingIntent.getActivity(context, item.guid.toInt(), intent, flags))
        .setAutoCancel(true)
        .build()
    // The notification id equals the PendingIntent request code, so a second notification for the
    // same item replaces the first.
    NotificationManagerCompat.from(context).notify(item.guid.toInt(), notification)
}
