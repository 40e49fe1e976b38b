package cz.jalmevel.et_kutils

import android.app.Application

import com.squareup.leakcanary.LeakCanary

open class BaseApp : Application() {
    companion object {
        lateinit var instance: BaseApp
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before initialize() so code run from there, including subclass overrides, can
        // reach the app through instance.
        instance = this

        initialize()
    }


    open fun initialize() {
        if (DevPrefs.getBoolean(DevPrefs.LEAK_CANARY)) {
            if (LeakCanary.isInAnalyzerProcess(getAppContext())) {
                // This process is dedicated to LeakCanary for heap analysis.
                // You should not init your app in this process.
                return
            }
            LeakCanary.install(this)
        }

        // Runs whatever the LeakCanary preference is, but never in the LeakCanary analyzer
        // process, which returns above.
        FlipperManager.init(this)
    }
}
