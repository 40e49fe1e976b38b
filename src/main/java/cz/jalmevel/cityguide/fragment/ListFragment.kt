/*
 * Shows one section's items as a list of dynamic widgets and keeps that list in step with the
 * shared view model. showData reads the section's controls to decide which of filter, search,
 * from-to and sort apply, posts those settings into the view model, and observes filteredSecEag to
 * rebuild the list on each emission. The search and chips widgets stay pinned at the top of the
 * model, while every other widget is removed and re-added each time, then pushed to the adapter by
 * diff. Toolbar items open the map screen or the filter dialog, and the filter observer writes its
 * badge count into badgeMenuItem, so no badge appears until handleControlsToolbar has created that
 * item.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import cz.jalmevel.cityguide.App
import cz.jalmevel.cityguide.FilterPrefs
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.ListItemResolver
import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.model.ControlFull
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.utils.CityguideDateUtils
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.CityguidePrefsCache
import cz.jalmevel.cityguide.utils.DistanceUtils
import cz.jalmevel.cityguide.utils.TextMaker
import cz.jalmevel.cityguide.viewModel.ignoreHiddenAndPassed
import cz.jalmevel.cityguide.widget.ChipsWidget
import cz.jalmevel.cityguide.widget.IChipsDelegate
import cz.jalmevel.cityguide.widget.SearchWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Implements IChipsDelegate so that closing a chip in chipsWidget calls back into
 * beforeChipsClosed.
 */
class ListFragment : SectionWidgetFragment(), IChipsDelegate {
    /**
     * Widgets in display order; its size also decides whether showData still has to do its
     * one-time setup.
     */
    val model = MyDynamicWidgetListModel()
    /**
     * Created lazily by the filter observer the first time a selection exists, and kept across
     * list rebuilds.
     */
    internal var chipsWidget: ChipsWidget? = null
    private var searchWidget: SearchWidget? = null
    var sectionGuid: Long? = null

    /**
     * Set only when a FILTER control exists; the badgeTextView in its action view shows the number
     * of new filter options.
     */
    var badgeMenuItem: MenuItem? = null

    /**
     * Turns bottom navigation on only when the host is a MainActivity; other hosts are left
     * unchanged.
     */
    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.handleBottomNavigation(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // SRC_IN keeps the spinner's shape but paints it in the section colour.
        val pb = view.findViewById<ProgressBar>(cz.jalmevel.cityguide.R.id.progressBar)
        pb.indeterminateDrawable
                ?.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * An empty or null chip list drops the chips widget from the model; otherwise only the closed
     * text is removed. In both cases the filter prefs are re-posted as a clone without the
     * lower-cased chip, which reruns the filter observer in showData.
     */
    override fun beforeChipsClosed(text: String, widg: ChipsWidget) {
        val li: MutableCollection<String>? = widg.list
        if (li == null || li.isEmpty()) {
            chipsWidget?.let { model.remove(it) }
        } else {
            widg.list?.remove(text)
        }

        viewModel.filterPrefs.postValue(viewModel.filterPrefs.value?.removeAndCloneFromChip(text.toLowerCase()))
    }

    override fun showData() {
        // Setup runs only while the model is empty, so a later call does not register the
        // observers twice or add the search widget again.
        if (model.size > 0) {
            return
        }
        w.showLoading()

        // sections with icon 102 remember the release date of the latest message
        if (section.iconId == 102) {
            // The database read runs on Dispatchers.Default in GlobalScope, so it is not cancelled
            // with the fragment.
            GlobalScope.launch(Dispatchers.Default) {
                val releaseDate = App.database.itemDao().getLastMessageReleaseDate()
                CityguidePrefs.saveLastMessageReleaseDate(releaseDate)
            }
        }
        val sectionGuid = section.guid
        viewModel.sectionGuid.postValue(sectionGuid)

        // A LinkedHashSet keeps the order FILTER, FROM_TO_FILTER, SEARCH without duplicates before
        // it is handed to filteredSecEag.
        val ctrList = LinkedHashSet<ControlType>()

        if (section.controls.any { it.type == ControlType.SWIPE_TO_DELETE.value }) {
            setupSwipeToHide()
        }

        val showFilter = section.controls.any { it.type == ControlType.FILTER.value }
        val showSearch = section.controls.any { it.type == ControlType.SEARCH.value }
        val showOdDo = section.controls.any { it.type == ControlType.FROM_TO_FILTER.value }
        viewModel.filterFromTo.postValue(showOdDo)

        // set sort
        section.controls.firstOrNull { it.type == ControlType.SORT.value }?.let {
            // Takes the option with the lowest sortIndex; for options with indexes 2 and 1, the
            // type of the one with 1 is posted. A SORT control without options posts null, while a
            // section without any SORT control posts 0.
            val sort = it.options?.sortedBy { it.sortIndex }?.firstOrNull()?.type
            viewModel.sortType.postValue(sort)
        } ?: viewModel.sortType.postValue(0)

        if (showFilter) {
            // Adds or removes the chips widget to match the current selection, then refreshes the
            // badge count.
            val filterObserver = Observer<FilterPrefs> {
                val li: MutableCollection<String>? = it.selected
                if (li == null || li.isEmpty()) {
                    chipsWidget?.let { model.remove(it) }
                } else {
                    if (chipsWidget == null) {
                        // Built once; tapping it opens the same filter dialog as the toolbar item.
                        val widg = W.chipsWidget(ArrayList())
                        widg.delegate = this
                        widg.onClick = View.OnClickListener { _ ->
                            showEditDialog()
                        }
                        chipsWidget = widg
                    }

                    if (it.selected.isNotEmpty()) {
                        chipsWidget?.replaceChips(it.getStringsForChips())
                    }

                    val widg = chipsWidget!!
                    // Inserted at position 0 only when it is missing, followed by an immediate
                    // diff update and a scroll to the top.
                    if (!model.contains(widg)) {
                        model.add(0, widg)
                        w.adapter?.updateDataUsingDiff(model)
                        w.recyclerView?.scrollToPosition(0)
                    }
                }

                // Counts newOptionsPredicates; with a count of 0 the badge text is hidden.
                val count = it.newOptionsPredicates.size

                val actionView = badgeMenuItem?.actionView
                actionView?.findViewById<TextView>(R.id.badgeTextView)?.let {
                    it.text = count.toString()
                    it.visible(count > 0)
                }
            }
            viewModel.filterPrefs.observe(this, filterObserver)

            // Collects the FILTER attribute values used by items of the first section emitted.
            viewModel.sectionsEager.ignoreHiddenAndPassed().observe(this, Observer {
                // values of the FILTER attributes used by the section's items
                val usedAttrVal = it.firstOrNull()?.items?.map { it.attributes }?.flatten()
                        ?.filter { it.type == AttributeType.FILTER.value }?.map { it.value }?.toSet()
                        ?: emptySet()
                // When only used options are shown, options a, b and c with items using only a and
                // c yield a and c, ordered by sortIndex.
                val showAll = !c.showOnlyUsedFilterOptions
                val opts = section.controls.firstOrNull { it.type == ControlType.FILTER.value }
                        ?.options?.filter { showAll || usedAttrVal.contains(it.value) }?.sortedBy { it.sortIndex } ?: emptyList()
                viewModel.filterOptions.postValue(opts)
                // Loads the saved selection for this section against the options just built, which
                // in turn triggers filterObserver.
                viewModel.filterPrefs.postValue(FilterPrefs.loadFromSharedPrefs(sectionGuid, opts))
            })

            ctrList.add(ControlType.FILTER)
        }

        if (showOdDo) {
            ctrList.add(ControlType.FROM_TO_FILTER)
        }

        if (showSearch) {
            // Created once; its callback sets searchText synchronously through value rather than
            // posting it.
            if (searchWidget == null) {
                searchWidget = W.searchWidget({
                    viewModel.searchText.value = it
                }, sectionColor)
                model.add(0, searchWidget!!)
            }

            // reset search
            viewModel.searchText.postValue("")

            ctrList.add(ControlType.SEARCH)
        }

        (activity as? AppCompatActivity)?.supportActionBar?.title = sectionTitle

        // If filteredSecEag returns null, nothing is observed and the list is never built.
        viewModel.filteredSecEag(ctrList)?.observe(this, Observer { sectionsPojo ->
            if (sectionsPojo == null) {
                return@Observer
            }
            // keep the search and chips widgets at the top, rebuild the rest
            model.removeAll { it !is SearchWidget && it !is ChipsWidget }
            // The section's own items are rendered through ListItemResolver, while each other
            // section becomes a header button followed by its items.
            val (ownSections, otherSections) = sectionsPojo.partition { it.guid == sectionGuid }
            // Shadows the fragment's section property inside this observer.
            val section = ownSections.firstOrNull()
            if (showSearch) {
                model.add(W.separatorWidget().apply {
                    marginLeftPx = 0
                    marginRightPx = 0
                })
            }

            // if no visual dividers, add some space
            if (!c.showListDividers) {
                model.add(SpaceWidget().apply {
                    heightPx = appContext.resources.getDimension(R.dimen.list_item_thumbnail_vertical_margin).toInt()
                })
            }

            // Separators go only between items: 3 items give 2 separators, and none are added when
            // dividers are off.
            section?.items?.forEachIndexed { i, it ->
                val subtitle = TextMaker.subtitle(it)
                val listItem = ListItemResolver.resolve(it, section, navigator, subtitle)
                // Items that the resolver returns null for are skipped.
                listItem?.let { li -> this.model.add(li) }
                if (c.showListDividers && i != section.items.count() - 1) {
                    model.add(W.separatorWidget().apply {
                        marginLeftPx = 0
                        marginRightPx = 0
                    })
                }
            }

            otherSections.forEach {
                model.add(W.listButtonWidget(it.title ?: "", it.subtitle
                        ?: "", null,
                        Icon(null, sectionColor), null, null))
                it.items.forEach {
                    var subtitle = it.subtitle ?: ""
                    // The ${releaseDate} and ${distance} placeholders are replaced only when the
                    // subtitle contains a dollar sign.
                    if (subtitle.contains("$")) {
                        val rd = CityguideDateUtils.getFormattedDate(it.releaseDate)
                        subtitle = subtitle.replace("\${releaseDate}", rd)
                        subtitle = subtitle.replace("\${distance}", DistanceUtils.getFormattedDistance(it.distance))
                    }
                    model.add(W.listButtonWidget(it.title
                            ?: "", subtitle, it.guid,
                            Icon(it.iconUrl, sectionColor), null,
                            View.OnClickListener { _ ->
                                navigator?.navigateToDetail(it)
                            }))
                    // Unlike the own-section list, every item here is followed by a separator,
                    // including the last one.
                    model.add(W.separatorWidget().apply {
                        marginLeftPx = 0
                        marginRightPx = 0
                    })
                }
            }
            // Refresh the adapter, return to the top, hide the spinner and mark the section read;
            // this.section is needed because section is shadowed above.
            w.adapter?.updateDataUsingDiff(model)
            w.recyclerView?.scrollToPosition(0)
            w.hideLoading()
            CityguidePrefsCache.setSectionReadNow(this.section.guid)
        })
    }

    /**
     * Gathers the items of every section in filteredStaff; with no value yet, an empty list goes
     * to the map.
     */
    private fun switchToMap() {
        val items = ArrayList<ItemFull>()
        viewModel.filteredStaff?.value?.forEach {
            items.addAll(it.items)
        }
        navigator?.navigateToSectionMapFragment(items, null, sectionTitle, sectionColor, null)
    }

    internal fun showEditDialog() {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.
        val ft = childFragmentManager.beginTransaction()
        // An existing dialog under this tag means one is already showing, so no second one is
        // added.
        val prev = childFragmentManager.findFragmentByTag("dialog_registration_or_generator_chooser")
        // prevent duplicate adding
        if (prev != null) {
            return
        }

        // Create and show the dialog.
        val newFragment = FilterDialogFragment.newInstance(sectionColor, section.guid)
        // When the dialog already has a window, its attributes are copied and the width is set to
        // 0.6 of the screen; 1080 px wide gives 648. With no dialog, neither assignment happens.
        val params = WindowManager.LayoutParams()
        newFragment.dialog?.window?.let {
            params.copyFrom(it.attributes)

            // 0.6 of screen width
            params.width = (resources.displayMetrics.widthPixels * 0.6).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        newFragment.dialog?.window?.attributes = params
        newFragment.show(ft, "dialog_registration_or_generator_chooser")
    }

    /**
     * Adds a map item and a badged filter item to the toolbar, each only when the matching control
     * is present.
     */
    override fun handleControlsToolbar(controls: List<ControlFull>) {
        super.handleControlsToolbar(controls)

        if (controls.firstOrNull { it.type == ControlType.MAP_SWITCH.value } != null) {
            createMenuItem("Mapa", Icon("assets://map", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) {
                switchToMap()
            }
        }

        if (controls.firstOrNull { it.type == ControlType.FILTER.value } != null) {
            badgeMenuItem = createBadgedMenuItem("Filtr", Icon("assets://filter", appContext.getETColor(R.color.toolbarMenuItemTint)).drawable) {
                showEditDialog()
            }
        }
    }

    companion object {
        /**
         * Passes the section through the fragment arguments under BUNDLE_KEY_SECTION, so it is
         * kept when the system recreates the fragment.
         */
        fun newInstance(section: SectionBrief): ListFragment {
            val fragment = ListFragment()

            val bundle = Bundle()
            bundle.putSerializable("BUNDLE_KEY_SECTION", section)
            fragment.arguments = bundle

            return fragment
        }

    }
}
