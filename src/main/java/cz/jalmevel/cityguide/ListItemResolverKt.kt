/*
 * Builds the click actions of list entries as closures: each function only captures its arguments,
 * and the work happens when the returned lambda runs. All navigation goes through a nullable
 * controller or activity, so without one a tap does nothing. defectAction rebuilds a read-only
 * Defect from the item's fields and attributes. It prefers a thumbnail that DefectsFragment saved
 * under the item's guid after sending. The subtitle gets the first status label only for iconId
 * 1061 and the second for any other id.
 */
package cz.jalmevel.cityguide

import android.app.Activity
import android.graphics.Color
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.model.ItemFull
import cz.jalmevel.cityguide.model.SectionFull
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.defects.Comment
import cz.jalmevel.et_kutils.defects.Defect
import cz.jalmevel.et_kutils.defects.DefectsPrefs
import cz.jalmevel.et_kutils.toString
import org.json.JSONObject

/** Survey item: opens the survey form. */
fun surveyAction(nc: NavigationController?, item: ItemFull): () -> Unit = {
    nc?.navigateToSurveyDetailPribram(item.guid)
}

/** Bus stop item: opens its departures. */
fun departuresAction(nc: NavigationController?, item: ItemFull): () -> Unit = {
    nc?.navigateToDeparts(item)
}

/** Booking item: opens the booking form. */
fun bookingAction(nc: NavigationController?, item: ItemFull): () -> Unit = {
    nc?.navigateToBookings(item)
}

/**
 * Defect item: opens it read-only in the defect form, built the way DefectsResponseObserver builds
 * server defects.
 */
fun defectAction(nc: NavigationController?, item: ItemFull): () -> Unit = {
    val attrs = item.attributes
    val defect = Defect()
    defect.id = item.guid.toString()
    defect.time = item.releaseDate?.toString(FormatterUtils.FMT_DD_MM_YYYY_HH_MM_SS)
    defect.lat = item.latitude?.toDouble()
    defect.lng = item.longitude?.toDouble()
    defect.thumbnailPath = DefectsPrefs.getThumbnailForDefect(item.guid) ?: item.thumbnailPath?.value
    defect.imagePath = attrs.firstOrNull { it.type == AttributeType.SLIDER_IMAGE.value }?.url
    defect.title = item.title
    defect.subtitle = item.subtitle + " (" + (if (item.iconId == 1061) "Otevřeno" else "Vyřešeno") + ")"
    defect.desc = item.text ?: ""
    defect.address = item.place
    defect.editable = false
    attrs.firstOrNull { it.type == AttributeType.CATEGORY.value }?.value?.let {
        // The category attribute's value is parsed as a JSON object and only its category key is
        // read; without that key the defect keeps no category. Every DEFECT_COMMENT attribute then
        // becomes one Comment, in attribute order.
        val categoryObj = JSONObject(it)
        if (categoryObj.has("category")) defect.category = categoryObj.getString("category")
    }
    defect.comments = ArrayList(attrs.filter { it.type == AttributeType.DEFECT_COMMENT.value }.map { Comment(it.value, it.text) })
    nc?.navigateToDefect(defect)
}

/**
 * Map section: shows its items on the map in the parent section's colour.
 */
fun sectionMapAction(parent: SectionFull?, a: Activity?, s: SectionFull): () -> Unit = {
    val color = try {
        // A null parent gives "#null", which parseColor rejects like any malformed value, and the
        // catch turns that into no colour; a stored colour "1E88E5" becomes "#1E88E5".
        Color.parseColor("#${parent?.color}")
    } catch (e: Exception) {
        // With no colour the map fragment receives null; an activity that is not a MainActivity
        // opens nothing.
        null
    }
    (a as? MainActivity)?.navigator?.navigateToSectionMapFragment(ArrayList(s.items), null, s.title ?: "", color, null)
}

/** Subsection: opens it like any other section. */
fun subsectionAction(nc: NavigationController?, s: SectionFull): () -> Unit = {
    nc?.navigate(s)
}
