// Stand-in for the kotlinx.android.synthetic accessors of layout widget_chips (the Kotlin Android
// Extensions plugin cannot load through kotlin-maven-plugin): only the accessors the code uses.
package kotlinx.android.synthetic.main.widget_chips.view

import android.view.View
import com.google.android.material.chip.ChipGroup
import cz.jalmevel.cityguide.R
import kotlinx.android.synthetic.SyntheticViews.find

val View.chipGroup get() = find<ChipGroup>(this, R.id.chipGroup)
