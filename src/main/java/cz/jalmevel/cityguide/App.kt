/*
 * Sets up the application process. It checks the stored version, loads the config and database,
 * sets default paddings and release logging, and initializes OneSignal push with an open handler
 * that routes to MainActivity. It also schedules the daily message worker and initializes Mapbox.
 * The companion's database and config are lateinit and become usable only after initialize has run
 * in the main process; a ProcessPhoenix restart process skips all of this.
 */
package cz.jalmevel.cityguide

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import androidx.multidex.MultiDex
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.jakewharton.processphoenix.ProcessPhoenix
import com.mapbox.mapboxsdk.Mapbox
import com.onesignal.OneSignal

import cz.jalmevel.cityguide.config.Config
import cz.jalmevel.cityguide.config.ConfigManager
import cz.jalmevel.cityguide.preparator.CityguideDatabase
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.MessagesWorker
import cz.jalmevel.cityguide.utils.OneSignalHandler
import cz.jalmevel.cityguide.utils.ReleaseTree
import cz.jalmevel.et_kutils.BaseApp
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.DevPrefs
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp

import java.util.concurrent.TimeUnit

import timber.log.Timber

open class App : BaseApp() {

    companion object {
        /**
         * Reading either property before initialize assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var database: CityguideDatabase
        lateinit var config: Config
    }

    /**
     * Holds the enqueue result, so that registerMessageWorker enqueues only once per App instance.
     */
    var messageOperation: Operation? = null

    override fun initialize() {
        super.initialize()
        if (ProcessPhoenix.isPhoenixProcess(this)){
            return // This is phoenix process.

        }
        // Runs before the config and database are loaded.
        checkVersionUpgrade()

        config = ConfigManager.getConfigClass(this)
        // The flag is false when running tests or in debug mode.
        database = CityguideDatabase.getDatabase(applicationContext, !isRunningTest() && !DevPrefs.getDebugMode())


        // Define default padding
        Defaults.paddingLeft = getDp(16)
        Defaults.paddingRight = getDp(16)
        Defaults.paddingTop = getDp(16)
        Defaults.paddingBottom = getDp(16)

        if (!DevPrefs.isDevOrDebug()) {
            Timber.plant(ReleaseTree())
        }

        val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        // A missing key gives null, which is not "none", so OneSignal is still set up; only the
        // exact value "none" turns it off.
        val onesignalUuid = ai.metaData.get("onesignal_app_id")?.toString()

        if(onesignalUuid != "none") {
            // OneSignal Initialization
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .setNotificationOpenedHandler {
                        val data = it.notification.payload.additionalData
                        if (data != null) {
                            // The guid stays 0 when "guid" is missing or not a number, because
                            // toLong throws and the exception is caught.
                            var guid = 0L
                            try {
                                guid = data.optString("guid").toLong()
                            } catch (e: Exception) {
                            }
                            // A null default makes a missing "url" come back as null.
                            val url = data.optString("url", null)

                            // Show simple message if guid and url are empty
                            if (guid <= 0L && url == null) {
                                val title = it.notification.payload.title
                                val body = it.notification.payload.body
                                showSimpleMsg(title, body)
                            } else {
                                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from the
                                // application context.
                                val i = Intent(this@App, MainActivity::class.java)
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                i.putExtra(DEEPLINK_ITEM_GUID, guid)
                                i.putExtra(DEEPLINK_ITEM_URL, url)
                                startActivity(i)
                            }
                        } else {
                            val title = it.notification.payload.title
                            val body = it.notification.payload.body
                            showSimpleMsg(title, body)

                        }

                    }
                    .init()
            OneSignal.setLocationShared(false)

            // Only on the first launch, subscribe to every entry of the settings category whose
            // first value is "notifikace".
            if(CityguidePrefs.isFirstLaunch()) {
                // Find segments in settings and subscribe user to that segments automatically
                val notificationsSegmentData = c.settingsCategories.map.find { it.first == "notifikace" }?.second
                notificationsSegmentData?.entries?.forEach {
                    OneSignalHandler.subscribeSegment(it.key)
                }

            }
            // Load segments user is already subscribed to.
            OneSignalHandler.loadSubscribedSegments()

        }
        CityguidePrefs.saveLastLaunched()
        registerMessageWorker()

        Mapbox.getInstance(appContext, c.mapBoxApiKey)
    }

    private fun checkVersionUpgrade() {
        val lastVersion = CityguidePrefs.lastVersion
        // This equals lastVersion != 1, since null also differs from 1; isFirstRun is true only
        // when no version is stored.
        if(lastVersion == null || lastVersion != 1) {
            versionUpgrade(CityguidePrefs.lastVersion, 1, CityguidePrefs.lastVersion == null)
        }
        CityguidePrefs.setLastVersion()
    }

    fun versionUpgrade(oldVersionCode: Int?, newVersionCode: Int, isFirstRun: Boolean) {
    }

    fun showSimpleMsg(title: String, message: String) {
        val i = Intent(this, MainActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        i.putExtra(DEEPLINK_ITEM_TITLE, title)
        i.putExtra(DEEPLINK_ITEM_BODY, message)
        startActivity(i)
    }

    fun registerMessageWorker() {
        Timber.i("Registering silent update(" + (messageOperation==null) + ")")
        // Records the planned time on every call, even when no work is enqueued.
        CityguidePrefs.setLastPlannedUpdate()
        if(messageOperation == null) {
            // Runs every 24 hours and only while a network connection is available.
            val work = PeriodicWorkRequest.Builder(MessagesWorker::class.java, 24, TimeUnit.HOURS)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .addTag("messageWorker")
                    .build()
            // Because of the unique name and REPLACE, each new process replaces the existing
            // schedule, which restarts its 24-hour period.
            messageOperation = WorkManager.getInstance().enqueueUniquePeriodicWork(
                    "messageWorker", ExistingPeriodicWorkPolicy.REPLACE, work)
        }
    }



    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before classes from secondary dex files are loaded.
        MultiDex.install(this)
    }

}
