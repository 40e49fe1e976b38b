// Stand-in for the kotlinx.android.synthetic accessors of layout widget_no_data (the Kotlin Android
// Extensions plugin cannot load through kotlin-maven-plugin): only the accessors the code uses.
package kotlinx.android.synthetic.main.widget_no_data.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cz.jalmevel.cityguide.R
import kotlinx.android.synthetic.SyntheticViews.find

val View.imageAppCompatImageView get() = find<AppCompatImageView>(this, R.id.imageAppCompatImageView)
val View.textView get() = find<TextView>(this, R.id.textView)
