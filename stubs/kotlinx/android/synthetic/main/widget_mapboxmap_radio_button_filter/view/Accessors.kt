// Stand-in for the kotlinx.android.synthetic accessors of layout widget_mapboxmap_radio_button_filter (the Kotlin Android
// Extensions plugin cannot load through kotlin-maven-plugin): only the accessors the code uses.
package kotlinx.android.synthetic.main.widget_mapboxmap_radio_button_filter.view

import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import cz.jalmevel.cityguide.R
import kotlinx.android.synthetic.SyntheticViews.find

val View.container get() = find<LinearLayout>(this, R.id.container)
val View.radioFilter get() = find<RadioButton>(this, R.id.radioFilter)
val View.textRow get() = find<TextView>(this, R.id.textRow)
