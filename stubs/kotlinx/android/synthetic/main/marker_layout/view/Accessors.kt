// Stand-in for the kotlinx.android.synthetic accessors of layout marker_layout (the Kotlin Android
// Extensions plugin cannot load through kotlin-maven-plugin): only the accessors the code uses.
package kotlinx.android.synthetic.main.marker_layout.view

import android.view.View
import android.widget.ImageView
import cz.jalmevel.cityguide.R
import kotlinx.android.synthetic.SyntheticViews.find

val View.imageThumb get() = find<ImageView>(this, R.id.imageThumb)
val View.markerFrame get() = find<ImageView>(this, R.id.markerFrame)
