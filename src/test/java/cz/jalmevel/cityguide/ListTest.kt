/*
 * UI tests of section lists, search, the filter dialog and single list widgets, run in Robolectric
 * on the dashboard activity with the test server's sample data. Tests reach the list as the
 * navigator's last fragment and read its rows from the adapter model. rows and row therefore see
 * the widgets the list holds, not drawn views, while findView walks the visible view tree for
 * dialogs, snackbars and chips. Many steps wait with TestHost.waitFor because loading and
 * navigation finish asynchronously. The last tests bind widgets directly to holders inflated from
 * their layouts and check what a reused holder shows.
 */
package cz.jalmevel.cityguide

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import cz.jalmevel.cityguide.fragment.BaseDynamicWidgetFragmentV2
import cz.jalmevel.cityguide.fragment.DetailFragment
import cz.jalmevel.cityguide.fragment.FilterDialogFragmentFinal
import cz.jalmevel.cityguide.fragment.ListFragmentFinal
import cz.jalmevel.cityguide.fragment.ListFragmentSimpleMHD
import cz.jalmevel.cityguide.fragment.SearchListFragment
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.widget.BusinessCardWidget
import cz.jalmevel.cityguide.widget.DepartWidget
import cz.jalmevel.cityguide.widget.ListItemWidget
import cz.jalmevel.cityguide.widget.ListItemWidgetHeader
import cz.jalmevel.cityguide.widget.ListItemWidgetPoi
import cz.jalmevel.cityguide.widget.ListItemWidgetV2
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ListTest {
    private val server = TestHost.startServer()
    private val activity = TestHost.startOnDashboard()

    /** Opening the news list marks it read in the app's prefs, which outlive the test. */
    @After
    fun forgetNewsRead() {
        // Section 100 is the news list that openTile(100) opens in the swipe test.
        CityguidePrefs.prefs.edit().remove("SECTION_SHOW_DATE_100").commit()
    }

    /**
     * The cast fails when a fragment that is not a list is on top, so tests read it only after
     * waiting for a list.
     */
    private val list get() = activity.navigator.getLastFragment() as BaseDynamicWidgetFragmentV2

    /** Titles of the rows (headers in brackets) as the list shows them. */
    private fun rows() = list.w.adapter!!.model.mapNotNull {
        when (it) {
            is ListItemWidgetV2 -> it.titleText
            is ListItemWidgetHeader -> "[${it.text}]"
            else -> null
        }
    }

    /**
     * Throws when no item row has that title.
     */
    private fun row(title: String) = list.w.adapter!!.model.first { it is ListItemWidgetV2 && it.titleText == title } as ListItemWidgetV2

    private fun findView(root: View, match: (View) -> Boolean): View? {
        // Invisible subtrees are skipped, so a hidden view with matching text is never returned.
        // The search is depth-first, and the first match in child order wins.
        if (root.visibility != View.VISIBLE) return null
        if (match(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findView(root.getChildAt(i), match)?.let { return it }
        return null
    }

    /** Opens the dashboard section [guid] as its tile does, and waits for its list. */
    private fun openTile(guid: Long) {
        // The brief section is loaded on TestHost.io and handed to navigate.
        activity.navigator.navigate(TestHost.io { App.database.sectionDao().loadBriefByGuidOrUrl(guid, "") })
        // Done only once a ListFragmentFinal is on top and its adapter has rows.
        assertTrue(TestHost.waitFor { (activity.navigator.getLastFragment() as? ListFragmentFinal)?.let { rows().isNotEmpty() } == true })
    }

    /** A holder of [widget]'s layout, as the list makes one. */
    private fun holderFor(widget: MyDynamicWidget<*>) =
        MyDynamicWidget.DynamicViewHolder(LayoutInflater.from(activity).inflate(widget.viewLayoutId, FrameLayout(activity), false))

    /**
     * Finds an options-menu item by its shown title. Throws when there is none.
     */
    private fun menuItem(title: String) = shadowOf(activity).optionsMenu.let { m ->
        (0 until m.size()).map { m.getItem(it) }.first { it.title == title }
    }

    @Test
    fun guideListShowsSectionsAndItemsSortsByDistanceAndOpensRows() {
        openTile(102)
        assertEquals(listOf("Informační centrum", "Naučná stezka Údolím", "[Památky]", "Muzea", "Hrad", "Kostel sv. Jakuba",
            "Sport a volný čas", "Vyhlídky na mapě"), rows())
        // Before a location is known, Hrad shows an empty subtitle.
        assertEquals("", row("Hrad").subtitleText)

        // standing at the trail start, sort by distance
        val app = RuntimeEnvironment.getApplication()
        // A granted permission and a fresh GPS fix at the trail start let distances be computed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 49.3102; longitude = 14.1501; time = System.currentTimeMillis()
        })
        // The sort action opens a dialog, and list position 1 is picked there.
        menuItem("Řazení").actionView!!.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 1, 1)
        // rows keep their sortIndex order (ListItemResolver); the distance shows in the subtitles
        assertTrue(TestHost.waitFor { row("Naučná stezka Údolím").subtitleText == "0 km" })
        // Hrad is farther off, so only the unit is checked.
        assertTrue(row("Hrad").subtitleText.endsWith(" km"))

        row("Muzea").onClickListener!!.onClick(null)
        // The guid check makes sure the subsection's list, not the previous one, is on top before
        // its rows are read.
        assertTrue(TestHost.waitFor { (activity.navigator.getLastFragment() as? ListFragmentFinal)?.section?.guid == 112L && rows().isNotEmpty() })
        assertEquals(listOf("Městské muzeum"), rows())
        row("Městské muzeum").onClickListener!!.onClick(null)
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is DetailFragment })
    }

    @Test
    fun backFromARowShowsTheListRowsAgain() {
        openTile(102)
        // Rows are captured before leaving, so the list shown after back can be compared with
        // them.
        val shown = rows()
        row("Hrad").onClickListener!!.onClick(null)
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is DetailFragment })
        activity.onBackPressed()
        // Screen text proves the list's views were drawn again, not just its model restored.
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is ListFragmentFinal && TestHost.screenTexts(activity).contains("Hrad") })
        assertEquals(shown, rows())
        // A second click shows that the restored rows still carry listeners.
        row("Hrad").onClickListener!!.onClick(null)
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is DetailFragment })
    }

    @Test
    fun sectionLinkOpensTheListOfTheSectionItNames() {
        activity.navigator.navigate("cityguide://section?guid=112")
        assertTrue(TestHost.waitFor { (activity.navigator.getLastFragment() as? ListFragmentFinal)?.let { rows().isNotEmpty() } == true })
        assertEquals(listOf("Městské muzeum"), rows())
    }

    @Test
    fun officeListActsByItemType() {
        openTile(103)
        assertTrue(list.w.adapter!!.model.any { it is BusinessCardWidget })
        assertTrue("passed survey or not, the open one is listed", rows().contains("Anketa o parkování"))
        // This notice row must open nothing.
        row("Podatelna je v přízemí radnice").onClickListener!!.onClick(null)
        // Always waits the full 500 ms, giving any navigation time to happen before the check.
        TestHost.waitFor(500) { false }
        assertTrue(activity.navigator.getLastFragment() is ListFragmentFinal)
        row("Zastávka Náměstí").onClickListener!!.onClick(null)
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is ListFragmentSimpleMHD })
    }

    @Test
    fun swipeHidesANewsItemAndUndoBringsItBack() {
        openTile(100)
        assertEquals(listOf("Nová lávka přes řeku", "Uzavírka Nádražní ulice", "Zimní údržba chodníků"), rows())
        val rv = list.w.recyclerView!!
        // ItemTouchHelper registers itself as an item decoration, so it is found there. Its
        // callback is read from the private mCallback field by reflection.
        val helper = (0 until rv.itemDecorationCount).map { rv.getItemDecorationAt(it) }.first { it is ItemTouchHelper }
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        val pos = list.w.adapter!!.model.indexOf(row("Uzavírka Nádražní ulice"))
        // Measuring and laying out the RecyclerView creates its view holders, so the next line
        // finds the row's holder. A 4000 px height fits every row.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        // onSwiped is called directly with a left swipe on the row's holder.
        callback.onSwiped(rv.findViewHolderForAdapterPosition(pos)!!, ItemTouchHelper.LEFT)

        // Reads the stored hidden flag of item 1002, the swiped row.
        fun hidden() = TestHost.io { App.database.itemDao().loadByGuidOrUrl(1002, "")!!.hidden }
        assertTrue(TestHost.waitFor { hidden() == true })
        assertEquals(listOf("Nová lávka přes řeku", "Zimní údržba chodníků"), rows())
        assertTrue(TestHost.screenTexts(activity).contains("Položka byla skryta"))

        // Zpět is the snackbar's undo action. It clears hidden and puts the item back in second
        // place.
        findView(activity.window.decorView) { it is TextView && it.text.toString() == "Zpět" }!!.performClick()
        assertTrue(TestHost.waitFor { hidden() == false && rows().size == 3 })
        assertEquals("Uzavírka Nádražní ulice", rows()[1])
    }

    @Test
    fun filterDialogNarrowsTheListAndClosingTheChipRemovesTheFilter() {
        // Clears stored selections so the list starts unfiltered.
        FilterPrefs.sharedPref.edit().clear().commit()
        openTile(102)
        val all = rows()
        menuItem("Filtr").actionView!!.performClick()
        lateinit var dialog: FilterDialogFragmentFinal
        // The dialog is a child fragment of the list. The wait returns false until the dialog
        // exists and has rows, and a null adapter counts as zero rows.
        assertTrue(TestHost.waitFor {
            dialog = list.childFragmentManager.fragments.filterIsInstance<FilterDialogFragmentFinal>().firstOrNull() ?: return@waitFor false
            dialog.adapter?.itemCount ?: 0 > 0
        })
        val rv = dialog.dialog!!.findViewById<RecyclerView>(R.id.recyclerView)
        // Lays out the dialog's recycler so its rows are created and can be searched.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 4000)
        val texts = mutableListOf<String>()
        // The match always returns false, so the whole tree is walked. Only the leading letters of
        // each text are kept.
        findView(rv) { if (it is TextView && it.text.isNotBlank()) texts.add(it.text.toString().takeWhile { c -> c.isLetter() }); false }
        assertEquals(listOf("Památky", "Kostely", "Příroda", "Sport", "Služby"), texts)

        // The Příroda row is the recycler's direct child that holds both that text and a switch.
        val nature = findView(rv) { v -> v is ViewGroup && findView(v) { it is TextView && it.text == "Příroda" } != null && findView(v) { it is SwitchCompat } != null && v.parent === rv }!!
        findView(nature) { it is SwitchCompat }!!.performClick()
        assertTrue(TestHost.waitFor { !rows().contains("Hrad") })
        assertEquals(listOf("Naučná stezka Údolím", "[Památky]", "Muzea", "Sport a volný čas", "Vyhlídky na mapě"), rows())
        // The switch stores the option's value, priroda, under the section's key
        // 102_selected_options.
        assertEquals(setOf("priroda"), FilterPrefs.sharedPref.getStringSet("102_selected_options", null))
        dialog.dismiss()

        val chip = findView(activity.window.decorView) { it is Chip && it.text == "Příroda" } as Chip
        // Closing the chip clears the selection, so every row returns and the stored set is empty.
        chip.performCloseIconClick()
        assertTrue(TestHost.waitFor { rows() == all })
        assertEquals(emptySet<String>(), FilterPrefs.sharedPref.getStringSet("102_selected_options", null))
    }

    @Test
    fun searchFindsItemsIgnoringAccentsAndCaseAndOpensThem() {
        activity.navigator.navigate("cityguide://search")
        // The search field is a row inside the recycler, so the wait lasts until that row is
        // bound.
        assertTrue(TestHost.waitFor { (activity.navigator.getLastFragment() as? SearchListFragment)?.w?.recyclerView?.findViewById<View>(R.id.editSearch) != null })
        val edit = list.w.recyclerView!!.findViewById<TextView>(R.id.editSearch)
        // Upper case with accents still finds the item.
        edit.text = "ÚDOLÍM"
        assertTrue(TestHost.waitFor { rows() == listOf("Naučná stezka Údolím") })
        edit.text = "ples"
        assertTrue("a passed event is not found", TestHost.waitFor { rows().isEmpty() })
        edit.text = "kostel"
        assertTrue(TestHost.waitFor { rows() == listOf("Kostel sv. Jakuba") })
        row("Kostel sv. Jakuba").onClickListener!!.onClick(null)
        assertTrue(TestHost.waitFor { activity.navigator.getLastFragment() is DetailFragment })
    }

    @Test
    fun businessCardRendersItsHtmlShowsInitialsForAPlaceholderPhotoAndOpensWebRowsSafely() {
        // photo's thumbnail is a server file, so binding starts a load into the holder.
        val photo = W.businessCardWidget("""{"name": "Jan Novák"}""")!!.apply { thumbnailUrl = server.url("files/image.png") }
        val card = W.businessCardWidget("""{"name": "Jan Novák", "text": "<b>starosta</b> města", "image": "placeholder://person", "www": ["www.example.org"]}""")!!
        // Both widgets bind the same holder in turn, as a reused row would. The card's placeholder
        // image must show initials and no spinner, even though photo was bound there first.
        val holder = holderFor(card)
        photo.bind(holder)
        card.bind(holder)
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.inicialsTextView).visibility)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.progressBar).visibility)
        val rows = holder.itemView.findViewById<LinearLayout>(R.id.itemsLinearLayout)
        // The HTML markup is dropped and only its text is shown.
        assertEquals("starosta města", rows.getChildAt(0).findViewById<TextView>(R.id.textView).text.toString())
        // no app here opens the address
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // The second row is the www row. With no activity to open it, a toast with
        // intent_no_target appears.
        rows.getChildAt(1).performClick()
        assertEquals(activity.getString(R.string.intent_no_target), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rowsShowOnlyTheirOwnImageAndNoSpinnerWithoutAFile() {
        // With no image file, none of these rows shows the spinner.
        listOf(DepartWidget(), ListItemWidget(), ListItemWidgetPoi()).forEach {
            val holder = holderFor(it)
            it.bind(holder)
            assertEquals(it.javaClass.simpleName, View.GONE, holder.itemView.findViewById<View>(R.id.progressBar).visibility)
        }
        val photo = ListItemWidgetV2(1).apply { thumbnailUrl = server.url("files/image.png") }
        val withIcon = ListItemWidgetV2(2).apply { icon = Icon("assets://poi") }
        val holder = holderFor(photo)
        val image = holder.itemView.findViewById<ImageView>(R.id.imageThumb)
        photo.bind(holder)
        // Rebinding with an icon must win over the photo load started just before.
        withIcon.bind(holder)
        val iconShown = image.drawable
        // Always waits the full 3000 ms, so a late photo load would have finished by the check.
        TestHost.waitFor(3000) { false }
        assertSame("the photo's late load", iconShown, image.drawable)
        // A widget with neither thumbnail nor icon clears the image.
        ListItemWidgetV2(3).bind(holder)
        assertNull(image.drawable)
    }

    @Test
    fun reboundSearchChipsAndFilterHeaderShowWhatWasLastSet() {
        val typed = mutableListOf<String>()
        val search = W.searchWidget({ typed.add(it) }, 0)
        val searchHolder = holderFor(search)
        search.bind(searchHolder)
        // Binding twice must not add a second listener: one text change must reach the callback
        // exactly once.
        search.bind(searchHolder)
        searchHolder.itemView.findViewById<TextView>(R.id.editSearch).text = "hrad"
        assertEquals(listOf("hrad"), typed)

        val chips = W.chipsWidget(arrayListOf("Příroda"))
        chips.bind(holderFor(chips))
        // removeChip acts on the last bound holder, so its chip group empties.
        chips.removeChip("Příroda")
        assertEquals(0, chips.lastHolder!!.itemView.findViewById<ChipGroup>(R.id.chipGroup).childCount)

        val header = W.fiterHeaderWidget("Památky", 0, true)
        val headerHolder = holderFor(header)
        header.bind(headerHolder)
        // The header was made checked. After this call, the next bind must show the switch
        // unchecked.
        header.chengeCheckWithoutChange()
        header.bind(headerHolder)
        assertFalse(headerHolder.itemView.findViewById<SwitchCompat>(R.id.switchFilter).isChecked)
    }
}
