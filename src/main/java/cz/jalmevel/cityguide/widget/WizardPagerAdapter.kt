/*
 * Pages over a fixed list of views that are already built, and uses each view as its own page
 * object.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

class WizardPagerAdapter(val views: List<View>) :
    PagerAdapter() {
    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        // A view can be added only when it has no parent, so it relies on destroyItem having
        // removed it first.
        collection.addView(views[position])
        return views[position]
    }

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun destroyItem(
        container: ViewGroup,
        position: Int,
        obj: Any
    ) {
        // The cast holds because instantiateItem returns the view itself.
        container.removeView(obj as View)
    }
}
