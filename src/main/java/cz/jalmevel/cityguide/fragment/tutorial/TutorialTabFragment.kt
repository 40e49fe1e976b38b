/*
 * Shows the onboarding flow as a ViewPager of TutorialFragment pages, one per entry of
 * c.onBoardingPages, with a tab strip and a single button. The button advances one page at a time
 * and, on the last page, navigates to the dashboard. setButtonText keeps the button label in step
 * with the current page. The pager adapter is built once per fragment instance and reattached each
 * time the view is created.
 */
package cz.jalmevel.cityguide.fragment.tutorial

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout

import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.fragment.BaseFragment
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.appContext

class TutorialTabFragment : BaseFragment() {

    /**
     * Held on the fragment rather than the view, so it outlives view recreation and the pages are
     * not built again.
     */
    var viewPagerAdapter: TutorialTabFragmentPagerAdapter? = null

    override fun prepareNavigation(activity: FragmentActivity) {

        (activity as? MainActivity)?.let {
            it.hideToolbar()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_tutorial, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<AppCompatButton>(R.id.button).setOnClickListener {

            // The last page is reached when the count equals the current index plus 1. With 3
            // pages, index 2 gives 3 == 3 and leaves the tutorial, while index 1 moves to index 2
            // with a smooth scroll.
            if (viewPagerAdapter?.count == requireView().findViewById<ViewPager>(R.id.viewPager).currentItem + 1) {

                navigator?.navigateToDashboard()
            } else {

                requireView().findViewById<ViewPager>(R.id.viewPager).setCurrentItem(requireView().findViewById<ViewPager>(R.id.viewPager).currentItem + 1, true)
            }
        }

        requireView().findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {

                // The label is recomputed on every page change, whether it comes from a swipe, a
                // tab or the button.
                setButtonText()
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })

        // Only the first view creation builds the pages; a null onBoardingPages leaves the list
        // empty, so the pager has a count of 0.
        if (viewPagerAdapter == null) {

            val list: MutableList<BaseFragment> = ArrayList()

            c.onBoardingPages?.forEach { onBoardingPage ->
                val fragment = TutorialFragment.newInstance(onBoardingPage.title, onBoardingPage.text, onBoardingPage.imageUrl, onBoardingPage.notification)
                list.add(fragment)
            }

            viewPagerAdapter = TutorialTabFragmentPagerAdapter(childFragmentManager, list)
        }

        val inset = (activity as? MainActivity)?.cutoutInset ?: 0
        // A non-zero cutout inset takes precedence; otherwise the status bar height becomes the
        // top padding of the pager.
        val paddingTop = if (inset == 0) DisplayUtils.getStatusBarHeight(appContext) else inset
        requireView().findViewById<ViewPager>(R.id.viewPager).setPadding(0, paddingTop, 0, 0)

        requireView().findViewById<ViewPager>(R.id.viewPager)?.adapter = viewPagerAdapter
        requireView().findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(requireView().findViewById(R.id.viewPager))

        // Called once directly because onPageSelected does not fire for the page shown first.
        setButtonText()
    }

    fun setButtonText() {

        // One label is shown on the last page and the other on every earlier page, using the same
        // last-page test as the button.
        if (viewPagerAdapter?.count == requireView().findViewById<ViewPager>(R.id.viewPager).currentItem + 1) {

            requireView().findViewById<AppCompatButton>(R.id.button).text = "Za\u010d\u00edt"
        } else {

            requireView().findViewById<AppCompatButton>(R.id.button).text = "Dal\u0161\u00ed"
        }
    }

    /**
     * getItem hands back the same fragment instances from the list for each position instead of
     * creating new ones, and the count is the size of the list.
     */
    class TutorialTabFragmentPagerAdapter(fragmentManager: FragmentManager, val fragments: List<BaseFragment>) : FragmentStatePagerAdapter(fragmentManager) {

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    companion object {

        fun newInstance(): TutorialTabFragment {
            return TutorialTabFragment()
        }
    }
}
