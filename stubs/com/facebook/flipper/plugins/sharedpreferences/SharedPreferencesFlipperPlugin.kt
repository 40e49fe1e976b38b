// Stand-in for Flipper's shared-preferences plugin (com.facebook.flipper.plugins.sharedpreferences): shows
// nothing.
package com.facebook.flipper.plugins.sharedpreferences

import android.content.Context
import com.facebook.flipper.core.FlipperPlugin

/**
 * Ignores the context, whereas Flipper's plugin reads the app's default preferences file through
 * it.
 */
class SharedPreferencesFlipperPlugin(context: Context) : FlipperPlugin
