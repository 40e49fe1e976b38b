// Stand-in for the kotlinx.android.synthetic accessors of layout widget_circle_image (the Kotlin Android
// Extensions plugin cannot load through kotlin-maven-plugin): only the accessors the code uses.
package kotlinx.android.synthetic.main.widget_circle_image.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import cz.jalmevel.cityguide.R
import kotlinx.android.synthetic.SyntheticViews.find

val View.contentLinearLayout get() = find<LinearLayout>(this, R.id.contentLinearLayout)
val View.subtitleTextView get() = find<TextView>(this, R.id.subtitleTextView)
