// Stand-in for the kotlinx.android.synthetic accessors of layout activity_main (the Kotlin Android
// Extensions plugin cannot load through kotlin-maven-plugin): only the accessors the code uses.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import cz.jalmevel.cityguide.R
import kotlinx.android.synthetic.SyntheticViews.find

val Activity.appBar get() = find<AppBarLayout>(this, R.id.appBar)
val Activity.bottom_navigation get() = find<BottomNavigationView>(this, R.id.bottom_navigation)
val Activity.collapsingToolbarLayout get() = find<CollapsingToolbarLayout>(this, R.id.collapsingToolbarLayout)
val Activity.coordinator get() = find<CoordinatorLayout>(this, R.id.coordinator)
val Activity.debugImageView get() = find<ImageView>(this, R.id.debugImageView)
val Activity.progressBarSplash get() = find<ProgressBar>(this, R.id.progressBarSplash)
val Activity.progressLayout get() = find<LinearLayout>(this, R.id.progressLayout)
val Activity.textSplash get() = find<TextView>(this, R.id.textSplash)
val Activity.toolbar get() = find<Toolbar>(this, R.id.toolbar)
val Activity.toolbarImageView get() = find<ImageView>(this, R.id.toolbarImageView)
