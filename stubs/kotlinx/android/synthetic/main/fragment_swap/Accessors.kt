// Stand-in for the kotlinx.android.synthetic accessors of layout fragment_swap (the Kotlin Android
// Extensions plugin cannot load through kotlin-maven-plugin): only the accessors the code uses.
package kotlinx.android.synthetic.main.fragment_swap

import androidx.fragment.app.Fragment
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.view.CustomViewPager
import kotlinx.android.synthetic.SyntheticViews.find

val Fragment.viewPager get() = find<CustomViewPager>(this, R.id.viewPager)
