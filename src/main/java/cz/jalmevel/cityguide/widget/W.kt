/*
 * A stateless singleton factory that builds preconfigured widget objects for the city guide
 * screens. Each function creates a widget, sets its content, colors, padding and click handlers
 * inside an apply block, and returns it to the caller. Several builders delegate to others and
 * then adjust the result: the string-resource header calls the string one, the detail button
 * starts from basicButtonWidget, and both list item builders start from listItemWidget. Section
 * colors arrive as hex strings without a leading hash; they are prefixed with "#" and parsed, and
 * app color resources are used instead when the string is null or blank. App-wide values come from
 * appContext, CityguidePrefsCache and Platform, since the object itself holds no fields.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView

import com.squareup.moshi.Moshi

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.QuestionWithAnswers
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.ControlType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.BusinessCard
import cz.jalmevel.cityguide.preparator.Option
import cz.jalmevel.cityguide.preparator.Section
import cz.jalmevel.cityguide.utils.CityguidePrefsCache
import cz.jalmevel.cityguide.utils.IconStateType
import cz.jalmevel.cityguide.utils.Platform
import cz.jalmevel.cityguide.utils.TextMaker
import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.EtColorRes
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.etColor
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.EditTextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.IEditTextDelegate
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidgetWithChromeTab

/**
 * Suppresses deprecation warnings and the function-naming inspection for every builder in the
 * object.
 */
@Suppress("DEPRECATION", "FunctionName")
object W {

    /**
     * Dashboard tile with all four paddings set to zero, so the icon widget supplies its own
     * spacing.
     */
    fun dashboardWidget(icon: Icon): DashboardWidget {
        return DashboardWidget().apply {
            this.icon = icon
            paddingBottomPx = 0.dp
            paddingLeftPx = 0.dp
            paddingRightPx = 0.dp
            paddingTopPx = 0.dp
        }
    }

    /**
     * Takes no arguments and returns a fresh footer on each call.
     */
    fun departsFooterRopid(): DepartsFooterWidget {
        return DepartsFooterWidget()
    }

    fun baseTextWidget(text: String): TextWidget {
        return TextWidget().apply {
            this.text = text
            textColorRes = R.color.black
        }
    }


    /**
     * The weight is fixed at 2 and the paddings are zeroed; the click listener is stored as given.
     */
    fun dasboardTopWidget(imageRes: Int, onClickListener: View.OnClickListener): DashboardTopWidget {
        return DashboardTopWidget().apply {
            this.imageRes = imageRes
            weight = 2
            paddingBottomPx = 0
            paddingLeftPx = 0
            paddingRightPx = 0
            paddingTopPx = 0

            this.onClick = onClickListener
        }
    }


    fun slideWidget(list: ArrayList<SlideWidget.SliderItem>): SlideWidget {
        return SlideWidget().apply {
            this.list = list

            paddingBottomPx = 0
            paddingLeftPx = 0
            paddingRightPx = 0
            paddingTopPx = 0
        }
    }

    /**
     * Only the top (16 dp) and left (8 dp) paddings are non-zero, so chips sit indented below the
     * previous row.
     */
    fun chipsWidget(list: ArrayList<String>): ChipsWidget {
        return ChipsWidget().apply {
            paddingTopPx = 16.dp
            paddingBottomPx = 0.dp
            paddingLeftPx = 8.dp
            paddingRightPx = 0.dp

            this.list = list
        }
    }

    /**
     * The height is fixed at 200 dp. The default CENTER_CROP scaling fills that box and crops any
     * overflow, and callers can pass another ScaleType to override it.
     */
    fun detailImageWidget(url: String, scaling: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP): ImageWidget {
        return ImageWidget().apply {
            heightPx = 200.dp
            paddingTopPx = 0
            paddingBottomPx = 0
            paddingLeftPx = 0
            paddingRightPx = 0
            scaleType = scaling
            this.url = url
        }
    }

    /**
     * Resolves the string resource through appContext and delegates, so both overloads produce the
     * same 18 dp black header.
     */
    fun detailHeaderWidget(headerTextRes: Int): TextWidget {
        return detailHeaderWidget(appContext.getString(headerTextRes))
    }

    fun detailHeaderWidget(headerText: String): TextWidget {
        return TextWidget().apply {
            textSizePx = 18f.dp
            textColorRes = R.color.black
            text = headerText
        }
    }

    /**
     * A null title is shown as "?". The right-hand text and its click handler are passed through
     * unchanged; they default to an empty string and null.
     */
    fun listHeaderWidget(title: String?, first: Boolean = false, showAll: String = "", showAllClick: (() -> Unit)? = null): ListItemWidgetHeader {
        return ListItemWidgetHeader(first).apply {
            text = title ?: "?"

            paddingLeftPx = 0.dp
            paddingRightPx = 0.dp

            paddingTopPx = 0.dp
            paddingBottomPx = 0.dp

            this.rightText = showAll
            this.rightClick = showAllClick
        }
    }

    /**
     * Same 1 dp gray line as separatorWidget, kept under its own name for detail screens.
     */
    fun detailHeaderSeparatorWidget(): SpaceWidget {
        return separatorWidget()
    }

    /**
     * Starts from basicButtonWidget, so it inherits zero top and bottom padding. The Kotlin lambda
     * is wrapped in a View.OnClickListener that ignores the clicked view.
     */
    fun detailButtonWidget(title: String, iconUrl: String, tintColor: Int, onClick: () -> Unit): BasicButtonWidget {
        return basicButtonWidget().apply {
            textColor = EtColorRes(R.color.gray_darker)
            this.title = title
            this.tintColor = tintColor
            this.iconUrl = iconUrl
            setOnClickListener(View.OnClickListener { onClick() })
        }
    }

    /**
     * The date goes on the first line and the comment on the second, joined by a newline.
     */
    fun detailCommentWidget(dateText: String, comment: String): TextWidget {
        return TextWidget().apply {
            text = dateText + "\n" + comment
        }
    }

    /**
     * A 1 dp gray line, inset on both sides by the library's default left and right padding so it
     * lines up with row content.
     */
    fun separatorWidget(): SpaceWidget {
        return SpaceWidget().apply {
            color = R.color.gray
            heightPx = 1.dp
            marginLeftPx = Defaults.paddingLeft
            marginRightPx = Defaults.paddingRight
        }
    }


    /**
     * Builds a new Moshi adapter on each call. Any exception while parsing makes the whole
     * function return null instead of a widget. JSON that parses to null still produces a widget
     * whose businessCard is null.
     */
    fun businessCardWidget(jsonStr: String, item: ItemFull? = null, parentSection: Section? = null): BusinessCardWidget? {
        val bcAdapter = Moshi.Builder().build().adapter(BusinessCard::class.java)
        val businessCard: BusinessCard?
        try {
            businessCard = bcAdapter.fromJson(jsonStr)
        } catch (e: Exception) {
            return null
        }

        var icon: Icon? = null
        var urlStr: String? = null
        // An icon is built only when an item exists and its iconUrl is not blank. When item is
        // null, item?.iconUrl is null and isNullOrBlank is true, so the item!! on the next line is
        // reached only with a non-null item.
        if (item?.iconUrl.isNullOrBlank().not()) {
            urlStr = item!!.iconUrl
            // Example: a section color of "1E88E5" becomes "#1E88E5" for Color.parseColor. A null
            // or blank color falls back to listItemIconTintColor.
            val colorInt = if (parentSection?.color.isNullOrBlank()) {
                appContext.getETColor(R.color.listItemIconTintColor)
            } else {
                Color.parseColor("#" + parentSection?.color)
            }
            icon = Icon(urlStr, colorInt)
        }

        return BusinessCardWidget().apply {
            this.businessCard = businessCard

            paddingLeftPx = 0
            paddingRightPx = 0
            paddingTopPx = 0
            paddingBottomPx = 0

            // These card colors always come from resources; the parent section color affects only
            // the icon tint.
            inicialsBgColor = etColor(R.color.businessCardInitialsBackgroundColor)
            inicialsTextColor = etColor(R.color.businessCardInitialsColor)
            nameTextColor = etColor(R.color.listItemTitleColor)
            tintColor = etColor(R.color.defaultSectionColor)

            // A local thumbnail path wins over the remote URL. With no item, both are null and no
            // thumbnail is set.
            thumbnailUrl = item?.thumbnailPath?.value ?: item?.thumbnailUrl
            this.icon = icon
        }
    }

    /**
     * Top and bottom paddings are zeroed and the tint is the app primary color; the enabled flag
     * and item guid are stored as given.
     */
    fun surveyQuestionWidget(q: QuestionWithAnswers, itemGuid: Long?, isEnabled: Boolean): SurveyQuestionWidget {
        return SurveyQuestionWidget().apply {
            this.questionWitAnswers = q
            paddingTopPx = 0
            paddingBottomPx = 0
            this.itemGuid = itemGuid
            this.isEnable = isEnabled
            tintColor = appContext.getETColor(R.color.colorPrimary)
        }
    }

    /**
     * Shared base for buttons: only the vertical paddings are cleared, leaving the horizontal ones
     * at the widget defaults.
     */
    fun basicButtonWidget(): BasicButtonWidget {
        return BasicButtonWidget().apply {
            paddingTopPx = 0
            paddingBottomPx = 0
        }
    }

    /**
     * The caller's subtitle wins; otherwise TextMaker.subtitle builds one from the item.
     * parentSection also reaches listItemWidget, which colors the title. The icon uses the same
     * hex-or-resource tint rule as the title. An item-specific icon state is looked up only when
     * IconStateType.openable accepts the icon URL; otherwise the icon state is DEFAULT.
     */
    fun listItemWidgetFromPojo(item: ItemFull, parentSection: SectionFull?, subtitle: String? = null, onClick: () -> Unit): ListItemWidgetV2 {
        return listItemWidget(item.title, subtitle ?: TextMaker.subtitle(item), parentSection, item.guid).apply {
            icon = Icon(item.iconUrl, if (parentSection?.color.isNullOrBlank()) {
                appContext.getETColor(R.color.listItemIconTintColor)
            } else {
                Color.parseColor("#" + parentSection?.color)
            }, iconState = if (IconStateType.openable(item.iconUrl)) IconStateType.getStateForItem(item.guid) else IconStateType.DEFAULT)
            // Prefers the local thumbnail path over the remote thumbnail URL.
            thumbnailUrl = item.thumbnailPath?.value ?: item.thumbnailUrl
            // The bubble needs three things at once: the section has a BUBBLE_COUNT control, the
            // item has a release date, and the section was last read before that date. Example:
            // read at 10:00 and released at 11:00 shows the bubble. A null parentSection makes the
            // first test false, so the later terms are skipped.
            showBubble = parentSection?.controls?.any { it.type == ControlType.BUBBLE_COUNT.value } == true && item.releaseDate != null && CityguidePrefsCache.sectionReadAt(parentSection.guid).before(item.releaseDate)

            setOnClickListener(View.OnClickListener { onClick() })
        }
    }

    /**
     * Section rows use the same icon and title color rules as item rows, but their subtitle comes
     * straight from the section and they never show a bubble.
     */
    fun listItemWidgetFromSection(section: SectionBrief, parentSection: SectionBrief?, onClick: () -> Unit): ListItemWidgetV2 {
        return listItemWidget(section.title, section.subtitle, parentSection, section.guid).apply {
            icon = Icon(section.iconUrl, if (parentSection?.color.isNullOrBlank()) {
                appContext.getETColor(R.color.listItemIconTintColor)
            } else {
                Color.parseColor("#" + parentSection?.color)
            }, iconState = if (IconStateType.openable(section.iconUrl)) IconStateType.getStateForItem(section.guid) else IconStateType.DEFAULT)

            thumbnailUrl = section.thumbnailPath?.value ?: section.thumbnailUrl
            setOnClickListener(View.OnClickListener { onClick() })
        }
    }


    /**
     * The id defaults to -1 when no guid is given. A null title shows "???" and a null subtitle
     * becomes empty. The title takes the parent section color when it is set, otherwise the
     * default list title color.
     */
    fun listItemWidget(title: String?, subtitle: String?, parentSection: Section?, id: Long = -1L): ListItemWidgetV2 {
        return ListItemWidgetV2(id).apply {
            titleText = title ?: "???"
            subtitleText = subtitle ?: ""
            titleTextColor = if (parentSection?.color.isNullOrBlank()) {
                appContext.getETColor(R.color.listItemTitleColor)
            } else {
                Color.parseColor("#" + parentSection?.color)
            }

            paddingLeftPx = 0
            paddingRightPx = 0
            paddingTopPx = 0
            paddingBottomPx = 0
        }
    }

    /**
     * Shows the app version name, the version code in parentheses and a database version derived
     * from updateContentUrl, all aligned to the bottom center.
     */
    fun versionWidget(updateContentUrl: String): TextWidget {
        return TextWidget().apply {
            text = "Verze: " + Platform.getAppVersionName() + " (" + Platform.getAppVersionCode() + "), Databáze: " + Platform.getDatabaseVersionName(updateContentUrl)
            textColorRes = R.color.gray_darker
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }
    }

    /**
     * Stores the text-change callback and the cursor color; no other defaults are applied.
     */
    fun searchWidget(onTextChanged: (String) -> Unit, cursorColor: Int): SearchWidget {
        return SearchWidget().apply {
            this.cursorColor = cursorColor
            this.onTextChanged = onTextChanged
        }
    }

    /**
     * The section color becomes the header background. The switch listener may be null.
     */
    fun fiterHeaderWidget(text: String, sectionColor: Int, checked: Boolean, onSwitch: CompoundButton.OnCheckedChangeListener? = null): FilterHeaderWidget {
        return FilterHeaderWidget().apply {
            this.headerText = text
            this.onCheckedChanges = onSwitch
            this.backgroundColor = sectionColor
            this.checked = checked
        }
    }

    /**
     * Rows are keyed by section guid and option. isNew selects a fixed alert label, otherwise the
     * alert is empty. The option icon is tinted with the section color.
     */
    fun fiterRowWidget(sectionGuid: Long,
                       option: Option,
                       text: String,
                       isNew: Boolean = false,
                       sectionColor: Int,
                       checked: Boolean,
                       onSwitch: CompoundButton.OnCheckedChangeListener? = null): FilterRowWidget {
        return FilterRowWidget(sectionGuid, option).apply {
            this.text = text
            this.alertText = if (isNew) "NOVÉ" else ""
            this.onCheckedChanges = onSwitch
            this.tintColor = sectionColor
            this.checked = checked
            this.icon = Icon(option.iconUrl, sectionColor)
        }
    }

    /**
     * Unlike fiterRowWidget, isNew is ignored, the alert is always empty, and the icon is built
     * without a tint color. It also has an 8 dp left padding.
     */
    fun mapBoxMapFilterRowWidget(sectionGuid: Long,
                                 option: Option,
                                 text: String,
                                 isNew: Boolean = false,
                                 sectionColor: Int,
                                 checked: Boolean,
                                 onSwitch: CompoundButton.OnCheckedChangeListener? = null): MapBoxMapFilterRowWidget {
        return MapBoxMapFilterRowWidget(sectionGuid, option).apply {
            this.text = text
            this.alertText = ""
            this.onCheckedChanges = onSwitch
            this.tintColor = sectionColor
            this.checked = checked
            this.icon = Icon(option.iconUrl)
            paddingLeftPx = 8.dp
        }
    }

    /**
     * Radio variant of the map filter row: no icon is set, isNew is ignored and the alert stays
     * empty.
     */
    fun mapBoxMapRadioFilterRowWidget(sectionGuid: Long,
                                 option: Option,
                                 text: String,
                                 isNew: Boolean = false,
                                 sectionColor: Int,
                                 checked: Boolean,
                                 onSwitch: CompoundButton.OnCheckedChangeListener? = null): MapboxRadioButtonFilterWidget {
        return MapboxRadioButtonFilterWidget(sectionGuid, option).apply {
            this.text = text
            this.alertText = ""
            this.onCheckedChanges = onSwitch
            this.tintColor = sectionColor
            this.checked = checked
            paddingLeftPx = 8.dp
        }
    }

    /**
     * Height 2 is passed without dp conversion, unlike the 1.dp separator above.
     */
    fun fiterDividerWidget(): SpaceWidget {
        return SpaceWidget().apply {
            this.color = R.color.separatorColor
            this.heightPx = 2
        }
    }

    /**
     * Title and subtitle may be null. A null listener is passed straight to setOnClickListener.
     */
    fun mapInfoWidget(title: String?, subtitle: String?, onClickListener: View.OnClickListener? = null): MapInfoWidget {
        return MapInfoWidget().apply {
            this.title = title
            this.subtitle = subtitle

            paddingTopPx = 8.dp
            paddingBottomPx = 8.dp

            setOnClickListener(onClickListener)
        }
    }

    /**
     * This widget is keyed by a String guid, while the list and filter builders use Long ids.
     */
    fun ratingWidget(guid: String): RatingWidget {
        return RatingWidget().apply {
            this.guid = guid
        }
    }

    /**
     * Every parameter is optional. When inputType or imeOptions are not given, null is stored. The
     * validator receives the text and returns a Boolean.
     */
    fun getEditTextWidget(hint: String = "", text: String = "", inputType: Int? = null, imeOptions: Int? = null, delegate: IEditTextDelegate? = null, validator: ((String) -> Boolean)? = null): EditTextWidget {
        return EditTextWidget().apply {
            this.hint = hint
            this.textValue = text
            paddingBottomPx = 0.dp
            this.textChangedDelegate = delegate
            this.validator = validator
            this.inputTypeEditText = inputType
            this.imeOptionsEditText = imeOptions
        }
    }

    /**
     * The button starts disabled, so the caller has to enable it once the booking form allows
     * sending. It is full width, 50 dp high, with a 30 dp corner radius.
     */
    fun getBookingSendButton(onClick: View.OnClickListener): RoundedButtonWidget {
        return RoundedButtonWidget().apply {
            fillColor = appContext.getETColor(R.color.colorPrimary)
            textColorRes = R.color.white
            heightPx = 50.dp
            widthPx = ViewGroup.LayoutParams.MATCH_PARENT
            roundRadiusPx = 30f.dp
            paddingBottomPx = 24.dp

            isEnable = false

            setOnClickListener(onClick)
            this.text = "Potvrdit rezervaci"
        }
    }

    /**
     * Sets the line spacing to 1.5 times the default.
     */
    fun textWidgetWithChromeTab(text: String): TextWidgetWithChromeTab {
        return TextWidgetWithChromeTab().apply {
            linespacingMultiplier = 1.5f
            this.text = text
        }
    }

    fun imageWidget(): ImageWidget {
        return ImageWidget()
    }

    @Deprecated("Vsechno pujde pres resolver")
    fun listButtonWidget(title: String, subtitle: String, itemGuid: Long? = null, icon: Icon?, pathUrl: String?, onClickListener: View.OnClickListener?): ListItemWidget {
        // A null itemGuid becomes -1 for the constructor id, but the itemGuid property keeps the
        // null. A non-null pathUrl overrides the icon URL; a null one leaves it alone.
        return ListItemWidget(itemGuid ?: -1).apply {
            paddingRightPx = 0
            paddingLeftPx = 0
            paddingTopPx = 0
            paddingBottomPx = 0
            this.itemGuid = itemGuid
            titleText = title
            subtitleText = subtitle
            this.icon = icon

            pathUrl?.let { iconUrl = pathUrl }

            setOnClickListener(onClickListener)
        }
    }

    /**
     * Clears only the horizontal paddings.
     */
    fun ratingEditWidget(): RatingEditWidget {
        return RatingEditWidget().apply {
            paddingLeftPx = 0
            paddingRightPx = 0
        }
    }

    /**
     * Outlined full-width button. A 23 dp radius is half of the 46 dp height, so the ends are
     * fully rounded. It has a white fill, a 1 dp gray stroke and normal-weight text.
     */
    fun roundedButton(text: String, onClick: View.OnClickListener): RoundedButtonWidget {
        return RoundedButtonWidget().apply {
            setOnClickListener(onClick)
            this.text = text
            heightPx = 46.dp
            roundRadiusPx = 23f.dp
            widthPx = ViewGroup.LayoutParams.MATCH_PARENT
            strokeWidthPx = 1.dp
            fillColor = EtColorRes(R.color.white)
            textColorRes = R.color.gray_darker
            strokeColorRes = R.color.gray
            typeface = Typeface.NORMAL
        }
    }
}
