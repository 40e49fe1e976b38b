/*
 * Every click makes the same call through the application context, not the clicked view's context.
 * @TargetApi only silences the lint check, so callers must keep this listener to API 19 and later.
 */
package cz.jalmevel.cityguide.fragment

import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.Context
import android.view.View

import cz.jalmevel.et_kutils.appContext

/** Wipes all the app's data; the system then ends the app process. Needs API 19. */
object ClearAppDataListener : View.OnClickListener {
    @TargetApi(19)
    override fun onClick(v: View) {
        (appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).clearApplicationUserData()
    }
}
