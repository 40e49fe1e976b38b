/*
 * Turns a defects API response into list widgets for the fragment held by the handler. A
 * successful response with entities is first saved through DefectUtils. Rows are then built:
 * incomplete defects from DefectsPrefs come first, then one Defect for each returned item, built
 * from the item and from the attributes whose attributeItem matches its guid. When no rows result,
 * a single placeholder widget that opens the defects screen is added. The finished list replaces
 * the adapter data.
 */
package cz.jalmevel.cityguide.fragment

import androidx.lifecycle.Observer

import com.android.example.github.api.ApiResponse
import com.android.example.github.api.ApiSuccessResponse

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.constant.AttributeType
import cz.jalmevel.cityguide.preparator.CityguidePreparatorResponse
import cz.jalmevel.cityguide.utils.DefectUtils
import cz.jalmevel.et_importer.data.type.StringPath
import cz.jalmevel.et_kutils.FormatterUtils
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.defects.Comment
import cz.jalmevel.et_kutils.defects.Defect
import cz.jalmevel.et_kutils.defects.DefectsPrefs
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

import org.json.JSONObject

class DefectsResponseObserver(val handler : ShowDataIdsHandler) : Observer<ApiResponse<CityguidePreparatorResponse>> {
    /**
     * A failed response, or a null body or entities, skips building entirely, so the adapter keeps
     * its previous data.
     */
    override fun onChanged(t: ApiResponse<CityguidePreparatorResponse>) {
        (t as? ApiSuccessResponse<CityguidePreparatorResponse>)?.body?.entities?.let { ent ->
            DefectUtils.saveDefects(ent)

            // This one list instance is passed to every click handler, together with the entities.
            val widgetList = MyDynamicWidgetListModel()

            // add incomplete
            DefectsPrefs.getInCompleteDefects()?.forEach {
                // Named so that the click lambda below refers to this defect explicitly.
                val defect = it
                widgetList.add(
                        handler.fragment.defectWidgetFactory.getDefectListWidget(defect) {
                            DefectListClickHandler(defect, widgetList, this, ent).handleClickedDefect(defect)
                        }
                )
            }

            ent.item?.forEach {
                // Attributes are linked to items by guid. When no attribute matches, the defect is
                // built from item fields alone.
                val attrs = ent.attribute?.filter { a -> a.attributeItem == it.guid } ?: listOf()
                // Only iconId 1061 gets the "Otevřeno" state; every other value gets "Vyřešeno".
                val state = if (it.iconId == 1061) {
                    "Otevřeno"
                } else {
                    "Vyřešeno"
                }
                // For example, subtitle "Main St" with iconId 1061 becomes "Main St (Otevřeno)".
                val subtitle = it.subtitle + " ($state)"
                // Replaces the item's thumbnail with the one stored locally for its guid, or with
                // null when none is stored.
                it.thumbnailPath = DefectsPrefs.getThumbnailForDefect(it.guid)?.let { path -> StringPath(path) }
                val defect = Defect()
                defect.time = it.releaseDate?.toString(FormatterUtils.FMT_DD_MM_YYYY_HH_MM_SS)
                defect.lat = it.latitude?.toDouble()
                defect.lng = it.longitude?.toDouble()
                defect.id = it.guid.toString()
                defect.thumbnailPath = it.thumbnailPath?.value
                // Only the first SLIDER_IMAGE attribute's url is used; any later ones are ignored.
                defect.imagePath = attrs.firstOrNull { a -> a.type == AttributeType.SLIDER_IMAGE.value }?.url
                defect.title = it.title
                defect.subtitle = subtitle
                defect.desc = it.text ?: ""
                defect.address = it.place
                defect.editable = false
                val cat = attrs.firstOrNull { a -> a.type == AttributeType.CATEGORY.value }
                if (cat?.value != null) {
                    // The value is parsed as JSON and only its "category" key is read. A value
                    // that is not JSON makes the JSONObject constructor throw JSONException.
                    val categoryObj = JSONObject(cat.value!!)
                    if (categoryObj.has("category")) {
                        defect.category = categoryObj.getString("category")
                    }
                }
                val commentAttributes = attrs.filter { a -> a.type == AttributeType.DEFECT_COMMENT.value }
                val defectComments = ArrayList<Comment>()
                // Each comment attribute becomes a Comment of its value and text, kept in
                // attribute order.
                commentAttributes.filter { a ->
                    defectComments.add(Comment(a.value, a.text))
                }
                defect.comments = defectComments

                val defectWidget = handler.fragment.defectWidgetFactory.getDefectListWidget(
                        defect
                ) {
                    // Returned defects use DefectListClickHandler2, while the incomplete rows
                    // above use DefectListClickHandler.
                    DefectListClickHandler2(defect, widgetList, this, ent).handleClickedDefect(defect)
                }
                widgetList.add(defectWidget)
            }
            // Reached only when neither the incomplete defects nor the returned items produced a
            // row.
            if (widgetList.size == 0) {
                widgetList.add(
                    handler
                        .fragment
                        .defectWidgetFactory
                        .getNoDefectsWidget(R.drawable.icon_add_photo_2) {
                            handler.fragment.navigator?.navigateToDefects()
                        }
                )
            }
            // When the adapter is null, the built list is not shown.
            handler.fragment.w.adapter?.updateData(widgetList)
        }
        handler.fragment.hideLoading()
    }
}
