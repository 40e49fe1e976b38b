package cz.jalmevel.cityguide.fragment

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.NavigationController
import cz.jalmevel.cityguide.TOOLBAR_DONT_SHOW_BACK
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.viewModel.CityguideViewModel
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.EtMenu

/**
 * All fragments implements onOptionMenu etc. so this
 * base fragment can be used as main predecessor.
 */
abstract class BaseFragment : Fragment() {

    fun createMenuItem(title: String, drawable: Drawable,
                       onClick: () -> Unit): MenuItem? {
        // This is null until onCreateOptionsMenu has stored the menu, so items can't be added
        // before the menu exists.
        return if (menu != null) {etMenu.createMenuItem(menu!!, title, drawable, onClick)}
        else null
    }

    /**
     * Creates a menu item with a badge action view; clicking the view calls [onClick].
     * @param title menu item's title
     */
    fun createBadgedMenuItem(title: String, @DrawableRes drawableRes: Int,
                      onClick: () -> Unit): MenuItem? {
        if(menu == null) return null

        val customActionView: View = layoutInflater.inflate(R.layout.badge_action_item, null)
        (customActionView.findViewById<ImageView>(R.id.baseIcon)).also {
            it.setImageResource(drawableRes)
        }
        // The badge starts with empty text, so no count shows until a caller sets one.
        customActionView.findViewById<TextView>(R.id.badgeTextView)?.also {
            it.text = ""
        }
        customActionView.setOnClickListener {
            onClick()
        }
        // The menu item gets an empty handler because clicks land on the custom action view, whose
        // listener calls onClick.
        return etMenu.createMenuItem(menu!!, title, drawableRes, {}, customActionView = customActionView)
    }

    /**
     * Uses drawable instead of resources. The rest is similar to the previous function.
     */
    fun createBadgedMenuItem(title: String, drawable: Drawable,
                             onClick: () -> Unit): MenuItem? {
        if(menu == null) return null

        val customActionView: View = layoutInflater.inflate(R.layout.badge_action_item, null)
        customActionView.findViewById<ImageView>(R.id.baseIcon).also {
            it.setImageDrawable(drawable)
        }
        customActionView.findViewById<TextView>(R.id.badgeTextView)?.also {
            it.text = ""
        }
        customActionView.setOnClickListener {
            onClick()
        }
        return etMenu.createMenuItem(menu!!, title, drawable, {}, customActionView = customActionView)
    }

    var menu: Menu? = null
    /**
     * These defaults are read from the app context when the fragment is constructed.
     */
    open var sectionColor: Int = etColor(R.color.defaultSectionColor)
    open var sectionColorDark: Int? = null
    open var sectionTitle = getAppContext().getString(R.string.app_name)

    open val hasOptionsMenu = true

    /**
     * Set in true if the parent fragment has no sense for any fragment in
     * navigation setup. If sighted fragment inside itself creates subfragment
     * which should have claimed that authority it should be set true.
     */
    open var fullControlDisabled: Boolean = true

    // for fragments which support to be swapped with another fragment
    val delegateSwapable: ISwapFragment? by lazy { parentFragment as? ISwapFragment }

    /**
     * The first access to etMenu turns the options menu on, even when hasOptionsMenu is false and
     * onCreate has turned it off.
     */
    val etMenu: EtMenu by lazy {
        setHasOptionsMenu(true)
        EtMenu()
    }

    val viewModel by activityViewModels<CityguideViewModel>()

    /**
     * This is null when the host activity is not a MainActivity.
     */
    val navigator: NavigationController? get() = (activity as? MainActivity)?.let {
        it.navigator
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(hasOptionsMenu)
    }

    fun clearMenu() {
        menu?.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // sectionColor is read here, so subclasses must set it before their view is created.
        // SRC_IN keeps the spinner's shape and replaces its colour.
        super.onViewCreated(view, savedInstanceState)
        (view.findViewById<ProgressBar>(R.id.progressBar))?.let {
            (it.indeterminateDrawable)?.let {  indeterminate ->
                indeterminate.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The menu is kept so the createMenuItem helpers work after this point.
        this.menu = menu

        // at the beginning menu is clean at the fragment creation() (so if any initial
        // items should be inserted it is appropriate to insert them at onCreateOptionsMenu
        // and leave swapMenuItem at the end of the queue (as it is here)).
        // Insertion should be done in childs of BaseFragment so it is called right after this one
        // if any and then the swapping menu item is always the last.

        // if this fragment or associated views recreations must update the menu item
        // they has to hold the ref and after each recreation resolve it again.
        val trueDelegate = delegateSwapable
        // The swap icon is added only when the parent is a SwapFragment that also implements
        // ISwapFragment.
        if(trueDelegate != null && parentFragment is SwapFragment) {

            (parentFragment as SwapFragment).getSwapIcon(this)?.let {
                createMenuItem("", it.drawable) {
                    delegateSwapable?.swap()
                }
            }

        }

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(hasOptionsMenu) {
            // Clicks are routed to etMenu by item id only while hasOptionsMenu is true.
            etMenu.onItemClicked(item.itemId)
        }
        return super.onOptionsItemSelected(item)
    }

    open fun prepareNavigation(activity: FragmentActivity) {
        // set default toolbar (can be overridden in derived)
        if(c.toolbarType == 1) {
            (activity as? MainActivity)?.let {
                it.showToolbar(color = sectionColor, title = sectionTitle, showBack = true)
            }
        } else {
            (activity as? MainActivity)?.let {
                it.showBigToolbar(
                    title = sectionTitle, showBack = true,
                    size = c.toolbarSize,
                    imageRes = if (c.toolbarType != 3) {
                        // Toolbar type 3 gets a big toolbar with no background image. Any type
                        // other than 1 uses the big toolbar.
                        R.drawable.bigtoolbar_image
                    } else {
                        null
                    },
                    showExpandedTitle = true)
            }
        }

        // Window.statusBarColor exists only from API 21. Without a dark section colour, the status
        // bar keeps its current colour.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && sectionColorDark != null) {
            activity.window.statusBarColor = sectionColorDark!!
        }
        (activity as? MainActivity)?.handleBottomNavigation(navigationEnabled = true)

        // not all fragments have a full screen mode - override in derived
        (activity as? MainActivity)?.hideStatusBar(hide = false)
    }

    open fun onBackPressed(): Boolean {
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? AppCompatActivity)?.also {activity ->
            // a child sets up navigation only if its parent leaves that to it
            if (parentFragment != null && (parentFragment as? BaseFragment)?.fullControlDisabled == true) {
                prepareNavigation(activity)
            } else if (parentFragment == null) {
                // A top-level fragment always sets up its own navigation.
                prepareNavigation(activity)
            }

            // read after prepareNavigation as it may replace the toolbar
            val action: ActionBar? = activity.supportActionBar

            if(c.showToolbarLogo) {
                action?.setLogo(R.drawable.icon_home)
            }
            // When this argument is set, the up arrow is hidden and the home area stays visible
            // only to show the logo.
            if(arguments?.getBoolean(TOOLBAR_DONT_SHOW_BACK) == true) {
                action?.also {
                    it.setDisplayHomeAsUpEnabled(false)
                    if(c.showToolbarLogo) {
                        it.setDisplayShowHomeEnabled(true)
                    } else {
                        it.setDisplayShowHomeEnabled(false)
                    }
                }
            } else {
                action?.also {
                    it.setDisplayHomeAsUpEnabled(true)
                    it.setDisplayShowHomeEnabled(true)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        activity?.also {
            // a child sets up navigation only if its parent leaves that to it
            if(parentFragment != null) {
                (parentFragment as? BaseFragment).also {
                    // Navigation is left alone when the parent is not a BaseFragment or keeps
                    // fullControlDisabled false. This matches the rule in onActivityCreated, and
                    // it is applied again on every resume.
                    if(it?.fullControlDisabled != true) {
                        return
                    }
                }
            }
            prepareNavigation(it)
        }
    }

}
