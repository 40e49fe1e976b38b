// Stand-in for the kotlinx.android.synthetic accessors of layout layout_text_pin (the Kotlin Android
// Extensions plugin cannot load through kotlin-maven-plugin): only the accessors the code uses.
package kotlinx.android.synthetic.main.layout_text_pin.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cz.jalmevel.cityguide.R
import kotlinx.android.synthetic.SyntheticViews.find

val View.pinImageView get() = find<ImageView>(this, R.id.pinImageView)
val View.textView get() = find<TextView>(this, R.id.textView)
