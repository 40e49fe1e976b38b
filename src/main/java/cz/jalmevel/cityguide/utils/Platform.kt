/*
 * Reads app package details and a version number embedded in an update URL. Both app-version
 * helpers default to the running application's context and package and go through getPackageInfo,
 * which turns a missing package into null. In that case the version name is null and the version
 * code is 0. getDatabaseVersionName returns the digits after "diff/current/" in the URL and falls
 * back to "?".
 */
package cz.jalmevel.cityguide.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import cz.jalmevel.et_kutils.appContext
import java.util.regex.Pattern

class Platform {
    companion object {

        fun getAppVersionName(context: Context = appContext, packageName: String = appContext.packageName) = getPackageInfo(context, packageName)?.versionName

        fun getAppVersionCode(context: Context = appContext, packageName: String = appContext.packageName) = getPackageInfo(context, packageName).let {
            // API 28 and later read longVersionCode, the full 64-bit code, while older releases
            // widen the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                it?.longVersionCode ?: 0
            else
                @Suppress("DEPRECATION")
                it?.versionCode?.toLong() ?: 0
        }

        private fun getPackageInfo(context: Context, packageName: String): PackageInfo? {
            return try {
                context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }
        }

        /**
         * For example, "a/diff/current/42/b.zip" yields "42". A null URL or one with no match
         * yields "?". Because [0-9]* can match nothing, "a/diff/current//b" yields an empty
         * string.
         */
        fun getDatabaseVersionName(updateContentURL: String?): String =
            updateContentURL?.let { Pattern.compile(".*diff/current/([0-9]*)/.*").matcher(it) }?.let { m ->
                try {
                    if (m.find()) {
                        m.group(1)
                    } else {
                        null
                    }
                } catch (e: java.lang.Exception) {
                    null
                }
            } ?: "?"

    }
}
