/*
 * Builds one tutorial page as a list of dynamic widgets, choosing its layout from the title, text,
 * image name and notification flag that newInstance packs into the arguments. The provider's
 * loadData calls showData, which fills a fresh model and hands it to the adapter. For notification
 * pages, showData first shows the title and text rows. addNotification then observes a LiveData,
 * and on each emission it replaces the list with those rows plus notification rows and a spacer.
 */
package cz.jalmevel.cityguide.fragment.tutorial

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.fragment.BaseDynamicWidgetFragmentV2
import cz.jalmevel.cityguide.preparator.CityguidePreparatorRepository
import cz.jalmevel.cityguide.utils.NotificationUtils
import cz.jalmevel.cityguide.widget.TutorialImageWidget
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.widgetBase.BaseWidgetProvider2
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class TutorialFragment : BaseDynamicWidgetFragmentV2() {

    override val w: BaseWidgetProvider2
        get() = widgetProvider

    /**
     * Exposed through w; its loadData calls showData, so the page content is rebuilt each time the
     * provider loads data.
     */
    private val widgetProvider: BaseWidgetProvider2 = object : BaseWidgetProvider2() {
        override fun createAdapter(): MyDynamicWidgetRecyclerAdapter = MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())

        override fun initAdditional() {
            super.initAdditional()
            scrollBarHeight = 0.dp
        }

        override fun loadData() {
            super.loadData()
            showData()
        }
    }

    override fun prepareNavigation(activity: FragmentActivity) {

    }

    override fun showData() {

        super.showData()

        val title = arguments?.getString(BUNDLE_TITLE)
        val text = arguments?.getString(BUNDLE_TEXT)
        val imageResName = arguments?.getString(BUNDLE_IMAGE_RES_NAME)
        // getBoolean yields false when the key is missing, and the whole value is null when there
        // are no arguments; comparing with true below treats both as not a notification page.
        val notification = arguments?.getBoolean(BUNDLE_NOTIFICATION)

        val model = MyDynamicWidgetListModel()

        // Branches are checked in order: notification first, then text without an image, then any
        // image, else the title alone. For example, title "A", text "B", no image and flag false
        // take the second branch.
        if (notification == true) {

            if (title != null)
                TextWidget().apply {

                    paddingTopPx = 32.dp
                    typeface = Typeface.BOLD
                    this.text = title
                    textSizePx = 20f.dp

                }.let { model.add(it) }

            if (text != null)
                TextWidget().apply {

                    this.text = text
                    textSizePx = 16f.dp

                }.let { model.add(it) }

            // Only the title and text rows reach the adapter at the end of showData; the observer
            // registered here later replaces them with the full list.
            addNotification(model)
        } else if (imageResName == null && text != null) {

            if (title != null)
                TextWidget().apply {

                    paddingTopPx = 32.dp
                    gravity = Gravity.CENTER
                    typeface = Typeface.BOLD
                    this.text = title
                    textSizePx = 20f.dp

                }.let { model.add(it) }

            // Unlike the notification branch, these rows are centred, and the body gets weight 1
            // before a 140 dp spacer ends the list.
            TextWidget().apply {
                gravity = Gravity.CENTER
                this.text = text
                textSizePx = 16f.dp
                weight = 1
            }.let { model.add(it) }

            SpaceWidget().apply {
                heightPx = 140.dp
            }.let { model.add(it) }

        } else if (imageResName != null) {

            if (title != null)
                TextWidget().apply {

                    paddingTopPx = 32.dp
                    gravity = Gravity.CENTER
                    typeface = Typeface.BOLD
                    this.text = title
                    textSizePx = 20f.dp

                }.let { model.add(it) }

            // The text may be null here, since this branch only requires an image name; the widget
            // receives it as is.
            TutorialImageWidget().apply {
                icon = Icon(imageResName)
                this.text = text
                weight = 1
            }.let { model.add(it) }

            SpaceWidget().apply {
                heightPx = 140.dp
            }.let { model.add(it) }
        } else {
            // Reached when there is neither an image nor text; the title falls back to an empty
            // string, so one bold heading row is always present.
            TextWidget().apply {

                paddingTopPx = 32.dp
                gravity = Gravity.CENTER
                typeface = Typeface.BOLD
                this.text = title ?: ""
                textSizePx = 20f.dp

            }.let { model.add(it) }
        }

        // If no adapter has been created yet, the model is dropped and nothing is shown.
        w.adapter?.updateData(model)
    }

    fun addNotification(model: MyDynamicWidgetListModel) {

        // The observer is tied to the view's lifecycle, and each emission adds the rows to a copy
        // of the model it was given.
        CityguidePreparatorRepository().updateContentUrlLiveData.observe(viewLifecycleOwner, Observer {
            // Starting from a copy each time keeps the list from growing across emissions: a model
            // with 2 rows becomes 2 rows plus the notification rows plus 1 spacer on every
            // emission.
            val rows = MyDynamicWidgetListModel().apply { addAll(model) }

            // Only the two listed keys add rows; any other key in the map is skipped, and the rows
            // follow the map's iteration order.
            for ((k, v) in c.settingsCategories.map) {
                when (k) {
                    "notifikace" -> {
                        addNotifications(rows, v)
                    }
                    "notifikace_pisek" -> {
                        addNotificationsPisek(rows, v)
                    }
                }
            }

            SpaceWidget().apply {
                heightPx = 140.dp
            }.let { rows.add(it) }

            w.adapter?.updateData(rows)
        })
    }

    private fun addNotificationsPisek(model: MyDynamicWidgetListModel, values: Map<String, String>?) {

    }

    /**
     * Does nothing once the fragment is detached, because the helper needs the activity together
     * with sectionColor.
     */
    private fun addNotifications(model: MyDynamicWidgetListModel, values: Map<String, String>?) {

        activity?.let {

            NotificationUtils.addNotifications(model, values, it, sectionColor)
        }
    }

    companion object {

        const val BUNDLE_TITLE = "BUNDLE_TITLE"
        const val BUNDLE_TEXT = "BUNDLE_TEXT"
        const val BUNDLE_IMAGE_RES_NAME = "BUNDLE_IMAGE_RES_NAME"
        const val BUNDLE_NOTIFICATION = "BUNDLE_NOTIFICATION"

        /**
         * Null strings are left out of the bundle, so getString returns null for them and showData
         * picks its branch by which values are present; the notification flag is always stored.
         */
        fun newInstance(title: String? = null, text: String? = null, imageResName: String? = null, notification: Boolean = false): TutorialFragment {
            val f = TutorialFragment()
            val bundle = Bundle()
            title?.let {
                bundle.putString(BUNDLE_TITLE, it)
            }
            bundle.putBoolean(BUNDLE_NOTIFICATION, notification)
            text?.let {
                bundle.putString(BUNDLE_TEXT, it)
            }
            imageResName?.let {
                bundle.putString(BUNDLE_IMAGE_RES_NAME, it)
            }
            f.arguments = bundle
            return f
        }
    }

}
