// Stand-in for the kotlinx.android.synthetic accessors of layout widget_map_info (the Kotlin Android
// Extensions plugin cannot load through kotlin-maven-plugin): only the accessors the code uses.
package kotlinx.android.synthetic.main.widget_map_info.view

import android.view.View
import android.widget.TextView
import cz.jalmevel.cityguide.R
import kotlinx.android.synthetic.SyntheticViews.find

val View.subtitleTextView get() = find<TextView>(this, R.id.subtitleTextView)
val View.titleTextView get() = find<TextView>(this, R.id.titleTextView)
