// Stand-in for the kotlinx.android.synthetic accessors of layout info_window_layout (the Kotlin Android
// Extensions plugin cannot load through kotlin-maven-plugin): only the accessors the code uses.
package kotlinx.android.synthetic.main.info_window_layout.view

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import cz.jalmevel.cityguide.R
import kotlinx.android.synthetic.SyntheticViews.find

val View.textTextView get() = find<TextView>(this, R.id.textTextView)
val View.thumbAppCompactImageView get() = find<AppCompatImageView>(this, R.id.thumbAppCompactImageView)
val View.titleTextView get() = find<TextView>(this, R.id.titleTextView)
