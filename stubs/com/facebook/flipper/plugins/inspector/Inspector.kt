// Stand-in for Flipper's layout inspector plugin (com.facebook.flipper.plugins.inspector): inspects nothing.
package com.facebook.flipper.plugins.inspector

import android.content.Context
import com.facebook.flipper.core.FlipperPlugin

class DescriptorMapping private constructor() {
    companion object {
        /**
         * Returns a mapping with no descriptors, whereas Flipper's withDefaults registers them for
         * the standard Android view classes.
         */
        @JvmStatic
        fun withDefaults() = DescriptorMapping()
    }
}

class InspectorFlipperPlugin(context: Context, descriptorMapping: DescriptorMapping) : FlipperPlugin
