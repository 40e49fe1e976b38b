// Stand-in for Anko Commons' dimen extension (org.jetbrains.anko; not served).
package org.jetbrains.anko

import android.content.Context
import androidx.annotation.DimenRes

/** The dimension in whole pixels. */
fun Context.dimen(@DimenRes resource: Int): Int = resources.getDimensionPixelSize(resource)
