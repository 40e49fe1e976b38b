/*
 * Turns a list of entries into display widgets, in ascending sortIndex order. Each entry may carry
 * a section, an item and nested entries, handled in that order, with nested entries resolved
 * recursively into one flat list. Sections and items are matched on their type value to pick a
 * widget and a tap action, and a null result leaves that entry out.
 */
package cz.jalmevel.cityguide

import android.app.Activity
import android.graphics.Color
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.constant.ItemType
import cz.jalmevel.cityguide.constant.SectionType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionBrief
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.cityguide.preparator.Section
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.cityguide.utils.IconStateType
import cz.jalmevel.cityguide.utils.PdfUtils
import cz.jalmevel.cityguide.widget.W
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

class ListItemResolver {

    companion object {

        /**
         * Sorts by sortIndex; sortedBy is stable, so ties keep their input order. An entry's
         * section widget comes before its item widget, and then all widgets from its nested
         * entries, so nesting is flattened depth-first.
         */
        fun resolve(listItems: List<ListItem>, nc: NavigationController?, a: Activity? = null): List<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>> {
            val ret = arrayListOf<MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>>()
            // True only while the first sorted entry is handled, so only that entry's section gets
            // first set; each nested call starts its own flag at true.
            var first = true

            listItems.sortedBy { it.sortIndex }.forEach { li ->
                li.section?.let {
                    // return@let skips the add when no widget comes back, so no null enters the
                    // list.
                    ret.add(resolve(it, li.parentSection, nc, first, a) ?: return@let)
                }
                li.item?.let {
                    ret.add(resolve(it, li.parentSection, nc) ?: return@let)
                }
                li.subListItems?.let { subItems ->
                    ret.addAll(resolve(subItems, nc, a))
                }
                first = false
            }

            return ret
        }

        /**
         * Picks a widget and tap action from the item's type value; returns null for a business
         * card without a business-card attribute or for an expired survey.
         */
        fun resolve(item: ItemFull, parentSection: SectionFull?, nc: NavigationController?, subtitle: String? = null): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>? {
            return when (item.type) {
                ItemType.BUSINESS_CARD.value -> {
                    val businessCard = item.attributes.firstOrNull { it.type == AttributeType.BUSINESS_CARD.value }?.value
                    businessCard?.let { W.businessCardWidget(it, item, parentSection as Section?) }
                }
                ItemType.SURVEY.value -> {
                    // The sent state only switches the icon between OPEN and DEFAULT; it does not
                    // hide the survey.
                    val sent = CityguidePrefs.isSurveySent(item.guid)
                    // Only the first date range counts; an item with no dates has no end date and
                    // so is treated as expired.
                    val surveyTimeFrame = item.dates.firstOrNull()
                    val endDate = surveyTimeFrame?.endDate
                    // a survey without an end date is treated as expired
                    val expired = endDate?.before(java.util.Date()) ?: true

                    // Example: an end date of yesterday makes before(now) true, so null is
                    // returned and the survey is dropped; an end date of tomorrow keeps it.
                    if(!expired) {
                        val widget = W.listItemWidgetFromPojo(item, parentSection, subtitle, surveyAction(nc, item))
                        widget.icon =
                            Icon(
                                url = item.iconUrl,
                                defaultTint = appContext.getETColor(R.color.listItemIconTintColor),
                                iconState = if (sent) IconStateType.OPEN else IconStateType.DEFAULT
                            )
                        widget
                    } else {
                        null
                    }
                }
                ItemType.DIRECT_ATTACHMENT.value -> {
                    W.listItemWidgetFromPojo(item, parentSection, subtitle, {
                        // Only the first PDF attachment attribute is opened; with none, the tap
                        // does nothing.
                        item.attributes.firstOrNull { it.type == AttributeType.ATTACHMENT_PDF.value }?.let {
                            PdfUtils.showPdf(it)
                        }
                    })
                }
                ItemType.BUS_DEPART.value -> {
                    W.listItemWidgetFromPojo(item, parentSection, subtitle, departuresAction(nc, item))
                }
                ItemType.BOOKING.value -> {
                    W.listItemWidgetFromPojo(item, parentSection, subtitle, bookingAction(nc, item))
                }
                ItemType.DEFECT.value -> {
                    W.listItemWidgetFromPojo(item, parentSection, subtitle, defectAction(nc, item))
                }
                ItemType.NONE.value -> {
                    W.listItemWidgetFromPojo(item, parentSection, subtitle, { })
                }
                else -> {
                    W.listItemWidgetFromPojo(item, parentSection, subtitle, {
                        var col: Int? = null
                        try {
                            // The stored colour has no hash, so one is prepended: for example
                            // FF8800 becomes #FF8800 before parsing.
                            col = Color.parseColor("#${parentSection?.color}")
                        } catch (e: Exception) {
                            // missing or invalid section colour: open the detail without one
                        }
                        // With a null controller the tap does nothing.
                        nc?.navigateToDetail(itemGuid = item.guid, sectionColor = col)
                    })
                }
            }
        }

        /**
         * Only header, map and subsection types give a widget; any other section type returns null
         * and is skipped by the list resolver.
         */
        private fun resolve(section: SectionFull, parentSection: SectionFull?, nc: NavigationController?, first: Boolean = false, a: Activity? = null): MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>? {
            return when (section.type) {
                SectionType.HEADER.value -> {
                    W.listHeaderWidget(section.title, first)
                }
                SectionType.MAP.value -> {
                    W.listItemWidgetFromSection(section as SectionBrief, parentSection as SectionBrief?, sectionMapAction(parentSection, a, section))
                }
                SectionType.SUBSECTION.value -> {
                    W.listItemWidgetFromSection(section as SectionBrief, parentSection as SectionBrief?, subsectionAction(nc, section))
                }
                else -> {
                    null
                }
            }
        }
    }
}
