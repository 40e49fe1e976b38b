/*
 * Builds and shows the detail screen for one ItemFull as a single dynamic widget list. showData
 * picks the data source: a serialized item from the arguments, that item plus its POIs loaded
 * through the view model, or just a guid whose full item arrives later through an observer. Every
 * path ends in logic, which appends widgets to a fresh MyDynamicWidgetListModel in a fixed order
 * and hands the finished model to the adapter in one call. Section colors come from the arguments
 * in onActivityCreated, and the widgets, menu and map screens use them afterwards.
 */
package cz.jalmevel.cityguide.fragment

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.preparator.Attribute
import cz.jalmevel.cityguide.utils.CityguideDateUtils
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.IconStateType
import cz.jalmevel.cityguide.widget.ListItemWidgetPoi
import cz.jalmevel.cityguide.widget.ParkingProgressBarWidget
import cz.jalmevel.cityguide.widget.RatingCommentaryWidget
import cz.jalmevel.cityguide.widget.SlideWidget
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_gallery.PhotoPagerFragment
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.ColorsUtils
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.NetworkUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.EtColorRes
import cz.jalmevel.et_kutils.lets
import cz.jalmevel.et_kutils.notBlank
import cz.jalmevel.et_kutils.html.parser.HTMLParser
import cz.jalmevel.et_kutils.html.utils.BlockRenderer
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidgetWithChromeTab
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import timber.log.Timber

class DetailFragment : BaseDynamicWidgetFragmentV2() {

    companion object {

        /**
         * Stores only the values that were supplied, so any key that is missing from the Bundle
         * later falls back to a default when read. The ITEM_GUID write for itemGuid comes after
         * the one for item, so when both are given itemGuid wins: an item with guid 5 and itemGuid
         * 7 store ITEM_GUID 7.
         */
        fun newInstance(item: ItemFull? = null, itemGuid: Long? = null, sectionColor: Int = etColor(R.color.defaultSectionColor), sharable: Boolean? = null): DetailFragment {
            val fragment = DetailFragment()
            // The missing input is only logged; the fragment is still built, and showData later
            // handles the empty arguments by showing a toast and going back.
            if (item == null && itemGuid == null) {
                Timber.e("Inicializujes Detail bez vstupnich dat")
            }
            val args = Bundle()
            item?.let {
                args.putSerializable(ITEM_FULL, item)
                args.putLong(ITEM_GUID, it.guid)
            }
            itemGuid?.let {
                args.putLong(ITEM_GUID, it)
            }
            sharable?.let {
                args.putBoolean(SHARABLE, it)
            }
            args.putInt(SECTION_COLOR, sectionColor)
            fragment.arguments = args
            return fragment
        }

        const val ITEM_FULL = "ITEM_FULL"
        const val ITEM_GUID = "ITEM_GUID"
        const val SECTION_COLOR = "SECTION_COLOR"
        const val SHARABLE = "SHARABLE"
    }

    /**
     * Shows the toolbar in the section color, sets the title to "Detail" and passes false to
     * handleBottomNavigation.
     */
    override fun prepareNavigation(activity: FragmentActivity) {
        super.prepareNavigation(activity)
        (activity as? MainActivity)?.showToolbar(sectionColor, sectionTitle, true)
        (activity as MainActivity).supportActionBar?.title = "Detail"
        activity.handleBottomNavigation(false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // With no SHARABLE argument, or no arguments at all, whether the share item appears
        // depends on c.shareEnabled.
        if (arguments?.getBoolean(SHARABLE, c.shareEnabled) ?: c.shareEnabled)
            createMenuItem(
                    "Sdílet",
                    Icon("assets://share", appContext.getETColor(R.color.toolbarMenuItemTint)).getDrawable()
            ) {
                share()
            }
    }

    /**
     * Sharing needs the eagerly loaded item, so the observer is registered only when the device is
     * online; offline the user sees a toast and nothing is requested.
     */
    fun share() {
        if (NetworkUtils.isOnline()) {
            viewModel.getItemEager().observe(this, DetailShareObserver(this))
        } else {
            Toast.makeText(appContext, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The section colors are assigned before super.onActivityCreated runs, so any base class code
     * run there sees the values from the arguments. The darker status bar color is computed only
     * when c.computeStatusBarColorDetail is set.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        arguments?.let {
            sectionColor = it.getInt(SECTION_COLOR)
            if (c.computeStatusBarColorDetail)
                sectionColorDark = ColorsUtils.darken(sectionColor, 12)
        }
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // SRC_IN replaces the spinner's own color with sectionColor while keeping its shape.
        view.findViewById<ProgressBar>(R.id.progressBar).indeterminateDrawable?.setColorFilter(sectionColor, PorterDuff.Mode.SRC_IN)
        w.showLoading()
    }

    /**
     * Every image widget in the detail opens the same photo list; only the selected photo id
     * differs, so the pager starts on the tapped photo.
     */
    private fun getOpenGalleryClickListener(photos: ArrayList<PhotoPagerFragment.Photo>, selectedPhotoId: Long): View.OnClickListener {
        return View.OnClickListener {
            (activity as? MainActivity)?.hideToolbar()
            // Adding the transaction to the back stack lets back return to this detail.
            // commitAllowingStateLoss lets the commit go through even after the activity state has
            // been saved.
            activity?.supportFragmentManager
                    ?.beginTransaction()
                    ?.addToBackStack("PhotoPagerFragment")
                    ?.replace(R.id.container, PhotoPagerFragment.newInstance(photos, selectedPhotoId), "PhotoPagerFragment")
                    ?.commitAllowingStateLoss()
        }
    }

    /**
     * Can run more than once, for example on each POI emission, so it always starts from an empty
     * model and replaces the adapter data as a whole rather than appending to it. Section order:
     * main image, title, parking, dates, location, action, GPX, text, hours, photo strip, online
     * link, POIs, attachments, contacts, business cards, comments, ratings.
     */
    internal fun logic(item: ItemFull, poiItems: List<ItemFull>? = null) {
        val model = MyDynamicWidgetListModel()
        // Holds the guid, source and scale type of the first usable photo, or stays null when no
        // photo has a path or a URL; the click listeners built below receive it.
        var mainImage: Triple<Long, String, /*scaleType*/ String?>? = null

        /* PHOTOS */
        val photoItems = extractAttrs(item, AttributeType.SLIDER_IMAGE)
        val photos = arrayListOf<PhotoPagerFragment.Photo>()
        for (photoItem in photoItems) {

            // Slider attributes with neither a non-blank path nor a non-blank URL are skipped
            // entirely and never reach the gallery.
            val hasPath = !photoItem.path?.value.isNullOrBlank()
            val hasUrl = !photoItem.url.isNullOrBlank()

            if (!hasUrl && !hasPath) continue
            // The local file path is run through Uri.parse and back to a string; when
            // getLocalFilePath returns null, path is null and the photo falls back to its URL.
            val path = if (hasPath) PreparatorUtils.getLocalFilePath(photoItem.path!!.value).let { if (it != null) Uri.parse(it) else null }?.toString() else null

            // Only the first photo that has a local path or a URL becomes the main image, and the
            // gallery opens on its guid.
            if (mainImage == null && (path != null || photoItem.url != null)) {
                mainImage = Triple(photoItem.guid, path ?: photoItem.url ?: "", photoItem.value)
            }

            val photo = PhotoPagerFragment.Photo()
            photo.id = photoItem.guid
            if (path != null)
                photo.path = path
            else
                photo.url = photoItem.url
            photos.add(photo)
        }
        if (mainImage != null)
            // A scale value of "centerInside" selects CENTER_INSIDE; any other value, including
            // null, gives CENTER_CROP.
            W.detailImageWidget(mainImage.second, if (mainImage.third == "centerInside") ImageView.ScaleType.CENTER_INSIDE else ImageView.ScaleType.CENTER_CROP).apply {
                setOnClickListener(getOpenGalleryClickListener(photos, mainImage.first))
                model.add(this)
            }

        /* TITLE */
        model.add(TextWidget().apply {
            text = item.title ?: "Detail"
            textSizePx = getDp(24f)
        })

        /* PARKING: value is "free/total" */
        item.attributes.firstOrNull { it.type == AttributeType.PARKING_FREE_SPOTS.value }?.value?.split("/")?.let {
            // Split on "/" as free/total, so "12/40" gives value 12 and max 40; a value that does
            // not split into exactly two parts adds no widget.
            if (it.size == 2)
                model.add(ParkingProgressBarWidget().apply {
                    max = it[1].toInt()
                    value = it[0].toInt()
                    paddingLeftPx = getDp(32)
                    paddingRightPx = getDp(32)
                })
        }

        /* DATES */
        item.dates.forEach {
            // One button is added per date. Each button gets its own DateClickListener built from
            // that date.
            W.basicButtonWidget().apply {
                iconUrl = "assets://time"
                tintColor = sectionColor
                title = CityguideDateUtils.getFormattedDate(it)
                textColor = EtColorRes(R.color.gray_darker)
                setOnClickListener(DateClickListener(it, model, this@DetailFragment, item, mainImage, poiItems))
                model.add(this)
            }
        }

        /* LOCATION */
        lets(item.longitude, item.latitude, LocationLambda(model, extractAttrs(item, AttributeType.GPX).firstOrNull()?.path?.value?.isNotBlank() ?: false, this, item, mainImage, poiItems)) ?: run {
            /* PLACE NAME */
            item.place?.let { place ->
                if (place.isNotBlank()) {
                    // The place-name button is only built when lets returns null for the
                    // coordinates. It shows the trimmed place name and hides its arrow.
                    W.basicButtonWidget().apply {
                        iconUrl = "assets://poi"
                        tintColor = sectionColor
                        textColor = EtColorRes(R.color.gray_darker)
                        title = place.trim()
                        hideArrow = true
                        model.add(this)
                    }
                }
            }
        }

        /* ACTION BUTTONS */
        extractAttrs(item, AttributeType.ACTION_BUTTON).firstOrNull()?.let { action ->
            action.url?.let { actionUrl ->
                activity?.let {
                    // Only the first ACTION_BUTTON attribute is used, and only when it has a URL
                    // and the fragment is attached to an activity. Its label falls back to the
                    // URL.
                    model.add(
                            getRoundedCTA(action.text ?: actionUrl, ActionClickListener(it, actionUrl, action, model, this, item, mainImage, poiItems))
                    )
                }
            }
        }

        /* MAP & GPX*/
        extractAttrs(item, AttributeType.GPX).firstOrNull()?.let {
            // The map button needs a GPX attribute with a non-null path. The location block above
            // only checks that this path is not blank.
            it.path?.let { path ->
                model.add(
                        getRoundedCTA("Zobrazit na map\u011b", GpxClickListener(path, model, this, item, mainImage, poiItems))
                )
            }
        }

        /* TEXT */
        if (!item.textJson.isNullOrBlank()) {
            // At most one text form is rendered, in priority order: JSON blocks, then HTML
            // converted into the same JSON block format, then plain text with links.
            model.addAll(BlockRenderer.getWidgetsFromJson(item.textJson!!))
        } else if (!item.textHtml.isNullOrBlank()) {
            val parser = HTMLParser()
            parser.parseToString(item.textHtml!!).let { json ->
                model.addAll(BlockRenderer.getWidgetsFromJson(json))
            }
        } else if (!item.text.isNullOrBlank()) {
            model.add(TextWidgetWithChromeTab().apply {
                text = item.text ?: "Text"
                linkColor = sectionColor
                toolbarColor = sectionColor
                linespacingMultiplier = 1.5f
                setOnLinkClick(cz.jalmevel.et_kutils.html.utils.TextLinkListener(this))
            })
        }

        /* TIME */
        item.time?.let {
            // An empty time string is treated as absent and adds no office-hours section. A string
            // of only whitespace still gets one.
            if (it.isEmpty()) null else it
        }?.let { time ->
            model.add(W.detailHeaderSeparatorWidget())
            model.add(W.detailHeaderWidget("Úřední hodiny"))
            model.add(TextWidgetWithChromeTab().apply {
                text = time
                linkColor = sectionColor
                linespacingMultiplier = 1.5f
            })
        }

        val sliderItemList: ArrayList<SlideWidget.SliderItem> = arrayListOf()
        for ((index, i) in photoItems.withIndex()) {
            // The first slider attribute is left out of the strip. Each strip entry still opens
            // the full gallery at its own guid.
            if (index == 0) continue

            val sliderItem = SlideWidget.SliderItem(
                    "",
                    "",
                    null,
                    i.url,
                    i.path?.value,
                    getOpenGalleryClickListener(photos, i.guid)
            )
            sliderItemList.add(sliderItem)
        }

        if (sliderItemList.isNotEmpty()) {
            model.add(W.slideWidget(sliderItemList).apply {
                paddingTopPx = Defaults.paddingTop
                paddingBottomPx = Defaults.paddingBottom
                heightPx = getDp(100)
                cornerRadiusPx = getDp(10f)
                spaceBetwenImagesPx = Defaults.paddingRight
            })
        }

        if (!item.url.isNullOrBlank() && !item.url!!.startsWith("piseckem://")) {
            W.basicButtonWidget(

            ).apply {
                textColor = sectionColor
                typeFace = Typeface.BOLD
                tintColor = sectionColor
                iconUrl = "assets://globe"
                iconSize = getDp(32)
                iconRightMargin = getDp(8)
                title = "Zobrazit online detail"
                activity?.let { setOnClickListener(OnlineClickListener(it, this, item.url!!, model, this@DetailFragment, item, mainImage, poiItems)) }
                model.add(this)
            }
        }
        // This header check counts contacts whose value is not null or empty. The contact loop
        // below also skips blank values, so a value of only spaces yields the header but no
        // button.
        val hasContacts = item.contacts.filter{ !it.value.isNullOrEmpty()}.isNotEmpty()

        /* POI ITEMS */
        poiItems?.let {
            // An empty POI list is treated the same as null, and no POI section is added.
            if (it.isNotEmpty()) {
                model.add(W.detailHeaderSeparatorWidget())
                model.add(W.detailHeaderWidget(R.string.detail_header_pois))
                for (poi in poiItems) {
                    model.add(
                            ListItemWidgetPoi().apply {
                                paddingRightPx = getDp(8)
                                paddingLeftPx = getDp(8)
                                paddingTopPx = getDp(8)
                                paddingBottomPx = getDp(8)
                                poi.also {
                                    titleText = poi.title ?: "Bod zájmu"

                                    // A POI's thumbnail path is preferred; without one the row
                                    // gets an Icon from the POI's icon URL, tinted with the
                                    // section color.
                                    if (it.thumbnailPath != null)
                                        iconUrl = it.thumbnailPath!!.value
                                    else
                                        icon = Icon(it.iconUrl, sectionColor)

                                    iconTintColor = sectionColor

                                    setOnClickListener(PoiClickListener(poi, model, this@DetailFragment, item, mainImage, poiItems))
                                }
                            }
                    )
                }
            }
        }

        /* ATTACHMENTS */
        extractAttrs(item, AttributeType.ATTACHMENT_PDF, AttributeType.ONLINE_IMAGE, AttributeType.FILE_ONLINE).takeIf { it.isNotEmpty() }?.let {
            // PDF, online image and online file attributes are listed together, in the item's
            // attribute order, under one header.
            model.add(W.detailHeaderSeparatorWidget())
            model.add(W.detailHeaderWidget(R.string.detail_header_attachments))
            // Attachments without text get a 1-based label, so the third one reads "Příloha č. 3".
            it.forEachIndexed { index, attr ->
                val label = attr.text.notBlank() ?: "Příloha č. ${index + 1}"

                // PDFs get the web icon and a PdfClickListener. Every other attachment type gets
                // AttachmentClickListener, which also receives the whole attachment list.
                if (attr.type != AttributeType.ATTACHMENT_PDF.value)
                    model.add(W.detailButtonWidget(label, "assets://spoon", sectionColor, AttachmentClickListener(attr, it, model, this, item, mainImage, poiItems)))
                else
                    model.add(W.detailButtonWidget(label, "assets://web", sectionColor, PdfClickListener(attr)))
            }
        }

        /* CONTACT HEADER & CONTACT ITEMS */

        if (hasContacts) {
            // A separator and a header text are added before the contact buttons whenever the
            // check above found a contact.
            model.add(W.separatorWidget())

            val widget = TextWidget()
            widget.textSizePx = getDp(18f)
            widget.textColorRes = R.color.black
            widget.text = "Kontaktní informace"
            model.add(widget)
        }


        for (contact in item.contacts) {
            // Contacts are skipped while the fragment is detached from its activity.
            if (activity == null) continue
            val value = contact.value
            if (value.isNullOrBlank()) continue

            // Contact types map to 1 phone, 2 e-mail and 3 spoon; a contact of any other type is
            // skipped.
            val (iconUrl, listener) = when (contact.type) {
                1 -> "assets://phone" to PhoneClickListener(contact, model, this, item, mainImage, poiItems)
                2 -> "assets://email" to EmailClickListener(contact, model, this, item, mainImage, poiItems)
                3 -> "assets://spoon" to SpoonClickListener(contact, model, this, item, mainImage, poiItems)
                else -> continue
            }

            W.basicButtonWidget().apply {
                textColor = EtColorRes(R.color.gray_darker)
                // The button label is the contact title when it is not blank, otherwise the
                // contact value. The value was already checked as non-blank above.
                title = contact.title?.takeIf { it.isNotBlank() } ?: contact.value!!
                tintColor = sectionColor
                this.iconUrl = iconUrl
                setOnClickListener(ContactClickListener(contact, Pair(iconUrl, listener), model, this@DetailFragment, item, mainImage, poiItems))
                model.add(this)
            }
        }

        // Business cards are ordered by SortedByComparator, and a card is added only when
        // businessCardWidget returns a widget for its value.
        extractAttrs(item, AttributeType.BUSINESS_CARD).takeIf { it.isNotEmpty() }?.let {
            model.add(W.detailHeaderSeparatorWidget())
            model.add(W.detailHeaderWidget(R.string.detail_header_contacts))
            it.sortedWith(SortedByComparator()).forEach {
                it.value?.let { value ->
                    W.businessCardWidget(value)?.let { bc ->
                        model.add(bc)
                    }
                }
            }
        }

        extractAttrs(item, AttributeType.DEFECT_COMMENT).takeIf { it.isNotEmpty() }?.let {
            model.add(W.detailHeaderSeparatorWidget())
            model.add(W.detailHeaderWidget("Komentáře"))
            for (comment in it) {
                // A comment needs both a value and a text; attributes missing either are dropped
                // without a message.
                if (comment.value != null && comment.text != null) {
                    model.add(W.detailCommentWidget(comment.value!!, comment.text!!))
                }
            }
        }

        // RATING attributes only switch the section on. The widgets themselves are built from the
        // ET_GUID_STRING attributes, one rating block for each one that has a value.
        val ratings = extractAttrs(item, AttributeType.RATING)
        if (ratings.isNotEmpty()) {
            extractAttrs(item, AttributeType.ET_GUID_STRING).takeIf { it.isNotEmpty() }?.let {
                model.add(W.detailHeaderSeparatorWidget())
                for (rId in it) {
                    if (rId.value != null) {
                        model.add(
                                W.detailHeaderWidget("Hodnocení")
                                        .apply { paddingBottomPx = getDp(0) }
                        )

                        val rating = W.ratingWidget(rId.value!!)
                        model.add(rating)
                        // The commentary widget is created before the rate button so that
                        // RatingClickListener can hold it. It is added to the model only after the
                        // second header, so it appears below the button.
                        val comment =
                                RatingCommentaryWidget().apply {
                                    guid = rId.value
                                }

                        model.add(
                                RoundedButtonWidget().apply {
                                    fillColor = context?.getETColor(R.color.colorPrimary)
                                    textColorRes = R.color.white
                                    heightPx = getDp(50)
                                    widthPx = ViewGroup.LayoutParams.MATCH_PARENT
                                    roundRadiusPx = getDp(30f)
                                    paddingBottomPx = getDp(24)
                                    text = "ohodnotit"
                                    setOnClickListener(RatingClickListener(rating, comment, rId, model, this@DetailFragment, item, mainImage, poiItems))
                                }
                        )

                        model.add(
                                W.detailHeaderWidget("Komentáře")
                                        .apply { paddingBottomPx = getDp(0) }
                        )

                        model.add(comment)
                    }
                }
            }
        }
        // The adapter gets the finished model in one call, and the loading state ends only after
        // all sections have been added.
        w.adapter?.updateData(model)
        w.hideLoading()

        // The item is recorded as opened only when openable accepts its icon URL.
        if (IconStateType.openable(item.iconUrl)) {
            CityguidePrefs.itemOpened(item.guid)
        }
    }

    /**
     * The branches are checked in order, and only the first matching one runs.
     */
    override fun showData() {

        // The serializable argument is read back as an ItemFull; a missing or different value
        // gives null.
        val item = arguments?.getSerializable(ITEM_FULL) as? ItemFull

        // An item with guid -1 is rendered straight from the arguments and is never looked up
        // through the view model.
        if (item?.guid == -1L) {
            logic(item)
        } else if (item != null && item.guid != -1L) {
            // Posting the guid lets the view model load data for this item, while the serialized
            // item is rendered right away.
            viewModel.getItemGuid().postValue(item.guid)

            // The first POIS attribute holds comma-separated POI entries, trimmed one by one: "a,
            // b" becomes ["a", "b"].
            val poisJoined = extractAttrs(item, AttributeType.POIS).firstOrNull()?.value?.split(',')?.map { it.trim() }

            if (poisJoined != null && poisJoined.isNotEmpty()) {
                viewModel.getItemPoisUrls().postValue(poisJoined)

                // logic runs again each time the POI list is emitted, each time rebuilding the
                // whole model with the latest POIs.
                viewModel.getItemPois().observe(this, Observer {
                    logic(item, it)
                })
            } else {
                logic(item)
            }
        } else arguments?.takeIf { it.containsKey(ITEM_GUID) }?.getLong(ITEM_GUID)?.let { itemGuid ->
            viewModel.getItemGuid().postValue(itemGuid)

            // With only a guid, nothing is drawn until DetailDataObserver receives data from
            // getItemEager.
            viewModel.getItemEager().observe(this, DetailDataObserver(this))

        } ?: run {
            // Reached only when there are no arguments or they hold no ITEM_GUID key. The user
            // sees a toast and the fragment asks the activity to go back.
            Toast.makeText(appContext, "Požadovaný obsah bohužel není k dispozici.", Toast.LENGTH_SHORT).show()
            activity?.onBackPressed()
        }
    }

    /**
     * Opens the section map with just this item and no track path. Nothing happens when navigator
     * is null.
     */
    internal fun showMap(title: String, item: ItemFull) {
        navigator?.let {
            it.navigateToSectionMapFragment(arrayListOf(item), null, title, sectionColor, null)
        }
    }

    /**
     * Opens the section map with the track path and the item's POIs; null POIs become an empty
     * list.
     */
    internal fun showMap(title: String, path: String, pois: ArrayList<ItemFull>?) {
        navigator?.let {
            it.navigateToSectionMapFragment(pois ?: ArrayList(), null, title, sectionColor, path)
        }
    }

    private fun getRoundedCTA(textCTA: String, onClick: View.OnClickListener): RoundedButtonWidget {
        return RoundedButtonWidget().apply {
            setOnClickListener(onClick)
            text = textCTA
            heightPx = getDp(46)
            // The corner radius is half the height (23 of 46 dp), which rounds both ends fully
            // into a pill shape.
            roundRadiusPx = getDp(23f)
            widthPx = ViewGroup.LayoutParams.MATCH_PARENT
            strokeWidthPx = getDp(1)
            fillColor = sectionColor
            textColorRes = R.color.white
            strokeColorRes = R.color.gray
            typeface = Typeface.NORMAL
        }
    }

    /**
     * A null item, or one without attributes, gives an empty list. Calls with a single type pick
     * this overload over the vararg one.
     */
    fun extractAttrs(item: ItemFull?, type: AttributeType): List<Attribute> {
        return item?.attributes?.filter { it.type == type.value }
                ?: listOf()
    }

    /**
     * Keeps attributes whose type value matches any of the given types, in their original order.
     */
    fun extractAttrs(item: ItemFull?, vararg types: AttributeType): List<Attribute> {
        return item?.attributes?.filter { it.type in types.map { it.value } }
                ?: listOf()
    }

}
