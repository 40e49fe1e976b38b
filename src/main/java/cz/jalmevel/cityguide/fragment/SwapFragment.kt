/*
 * Hosts child fragments in a view pager that the user cannot swipe, and pairs each child with an
 * icon by list position. Children come in through newInstance, while the icon strings travel in
 * the arguments bundle and become Icon objects in onCreate. After the activity is created, prepare
 * builds the adapter over the children. If none were handed in, it uses the fragments already in
 * the child fragment manager.
 */
package cz.jalmevel.cityguide.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.nextOrFirst

import kotlinx.android.synthetic.main.fragment_swap.*

import java.util.ArrayList

class SwapFragment : BaseFragment(), ISwapFragment {

    var rootView: View? = null

    /**
     * Filled in onCreate in bundle order, so index i holds the icon for fragments[i].
     */
    var swapIcons: ArrayList<Icon> = ArrayList()

    /**
     * Set only by newInstance and not through the bundle, so an instance the system re-creates
     * starts with null here and prepare takes the child manager's fragments.
     */
    var fragments: ArrayList<BaseFragment>? = null

    var viewPagerAdapter: FragmentPagerAdapter? = null

    override fun swap() {
        // Does nothing while the fragment's view is not available.
        viewPager?.nextOrFirst()
    }

    override fun getSwapIcon(fragment: BaseFragment): Icon? {
        // Matching uses equals, and the return inside forEachIndexed leaves the whole method. With
        // two fragments and one icon, asking for the second gives index 1, which fails the count
        // check, so the result is null. A null fragment list also gives null.
        return fragments?.let { list ->
            list.forEachIndexed { index, item ->

                if (item == fragment && swapIcons.count() > index) {
                    return swapIcons[index]
                }
            }

            return null
        }
    }

    companion object {
        fun newInstance(fragments: ArrayList<BaseFragment>, swapIcons: ArrayList<String>): SwapFragment {
            val fragment = SwapFragment()
            fragment.fragments = fragments

            val bundle = Bundle()
            bundle.putStringArrayList(BUNDLE_SWAP_ICONS, swapIcons)
            fragment.arguments = bundle

            return fragment
        }

        const val BUNDLE_SWAP_ICONS = "BUNDLE_SWAP_ICONS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->

            args.getStringArrayList(BUNDLE_SWAP_ICONS)?.let { list ->
                list.forEach { iconUrl ->
                    val icon = Icon(iconUrl)
                    this.swapIcons.add(icon)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated once and reused when the view is recreated
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_swap, container, false)!!
        }

        return this.rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        prepare()
    }

    fun prepare() {

        if (this.fragments == null) {
            // The safe cast gives null when the manager's list is not an ArrayList, and the
            // adapter then gets an empty list.
            fragments = (this.childFragmentManager.fragments as? ArrayList<BaseFragment>)
        }

        if (this.viewPagerAdapter == null) {
            this.viewPagerAdapter = FragmentPagerAdapter(this.childFragmentManager, this.fragments ?: ArrayList())
            // Keeping as many offscreen pages as there are children means no page is torn down
            // when the pager moves.
            viewPager.offscreenPageLimit = this.fragments?.count() ?: 0
            viewPager.adapter = this.viewPagerAdapter
            viewPager.setSwipeEnabled(false)
        }
    }

    override fun onDestroyView() {

        this.viewPager.removeAllViews()

        super.onDestroyView()
    }

    /**
     * With this behavior only the current page is resumed, and the others go no further than
     * started.
     */
    class FragmentPagerAdapter(fragmentManager: androidx.fragment.app.FragmentManager, val fragments: ArrayList<BaseFragment>) : androidx.fragment.app.FragmentStatePagerAdapter(fragmentManager, androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): androidx.fragment.app.Fragment = fragments[position]

        override fun getCount(): Int = fragments.count()

        override fun getPageTitle(position: Int): CharSequence? = fragments[position].sectionTitle
    }

}
