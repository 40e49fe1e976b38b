/*
 * Opens links in a Custom Tab from outside an activity, using appContext.
 */
package cz.jalmevel.et_kutils

import android.content.Intent
import android.net.Uri

import androidx.annotation.ColorInt
import androidx.browser.customtabs.CustomTabsIntent

object ChromeTabUtils {
    /**
     * Opens the url in a Custom Tab (or the browser when no Custom Tab provider is installed); a
     * null colour keeps the browser's toolbar colour.
     */
    fun launch(url: String, @ColorInt toolbarColor: Int?) {
        val tab = CustomTabsIntent.Builder().apply { toolbarColor?.let { setToolbarColor(it) } }.build()
        // Needed because the launch uses a non-activity context, and Android refuses to start an
        // activity from one without a new task.
        tab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        tab.launchUrl(appContext, Uri.parse(url))
    }
}
