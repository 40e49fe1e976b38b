// Stand-in for Flipper's databases plugin (com.facebook.flipper.plugins.databases): shows nothing.
package com.facebook.flipper.plugins.databases

import android.content.Context
import com.facebook.flipper.core.FlipperPlugin

/**
 * Ignores the context, whereas Flipper's plugin reads the app's SQLite databases through it.
 */
class DatabasesFlipperPlugin(context: Context) : FlipperPlugin
