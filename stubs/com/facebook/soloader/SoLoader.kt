// Stand-in for SoLoader (com.facebook.soloader), which unpacks an APK's native libraries: the JVM build
// has none, so init does nothing.
package com.facebook.soloader

import android.content.Context

object SoLoader {
    @JvmStatic
    fun init(context: Context, nativeExopackage: Boolean) {
    }
}
