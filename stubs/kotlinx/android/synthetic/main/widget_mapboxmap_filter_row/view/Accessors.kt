// Stand-in for the kotlinx.android.synthetic accessors of layout widget_mapboxmap_filter_row (the Kotlin Android
// Extensions plugin cannot load through kotlin-maven-plugin): only the accessors the code uses.
package kotlinx.android.synthetic.main.widget_mapboxmap_filter_row.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import cz.jalmevel.cityguide.R
import kotlinx.android.synthetic.SyntheticViews.find

val View.container get() = find<LinearLayout>(this, R.id.container)
val View.imageIcon get() = find<ImageView>(this, R.id.imageIcon)
val View.switchFilter get() = find<SwitchCompat>(this, R.id.switchFilter)
val View.textRow get() = find<TextView>(this, R.id.textRow)
