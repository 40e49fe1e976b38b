/*
 * Binds a point-of-interest row with a title and a thumbnail. A set icon is drawn directly.
 * Otherwise PreparatorUtils.getImageToLoadByGlide turns iconUrl into the model Glide loads, as a
 * center-cropped bitmap with rounded corners, while a progress bar is visible. A null model starts
 * no request. Each branch replaces the image and sets the bar's visibility, so a reused holder
 * shows only the current item.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

import cz.jalmevel.cityguide.DefaultBitmapListener
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class ListItemWidgetPoi(
) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId = R.layout.widget_listitem_poi
    var titleText = ""
    var icon: Icon? = null
    var iconTintColor: Int? = null
    var iconUrl = ""
    var titleTextColor: Int? = null

    override fun bind(holder: DynamicViewHolder) {
        super.bindDefault(holder)
        val view = holder.itemView

        view.findViewById<TextView>(R.id.textTitle).apply {
            text = titleText
            // A null colour leaves the view's current text colour untouched.
            titleTextColor?.let { colorInt ->
                setTextColor(colorInt)
            }
        }
        view.findViewById<AppCompatImageView>(R.id.imageThumb).apply {
            if (icon != null) {
                // A reused holder's load in progress is dropped with its spinner.
                GlideApp.with(appContext).clear(this)
                view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                setImageDrawable(icon!!.getDrawable())
            } else {
                view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                // This resolver decides what Glide loads, not only whether a local file exists;
                // only a null result stops the request.
                val dataSource = PreparatorUtils.getImageToLoadByGlide(iconUrl)


                // A null source starts no request: the placeholder replaces the old thumbnail and
                // the progress bar is hidden again.
                if (dataSource!=null) {
                    // Disk caching uses ALL while the memory cache is skipped; the placeholder is
                    // shown while loading and again if the load fails.
                    GlideApp.with(appContext)
                        .asBitmap()
                        .load(dataSource)
                        .transform(CenterCrop(), RoundedCorners(getDp(10)))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .placeholder(cz.jalmevel.et_kutils.R.drawable.placeholder)
                        .error(cz.jalmevel.et_kutils.R.drawable.placeholder)
                        .listener(DefaultBitmapListener.instance(view.findViewById<ProgressBar>(R.id.progressBar), null))
                        .into(this)
                } else {
                    GlideApp.with(appContext).clear(this)
                    setImageResource(cz.jalmevel.et_kutils.R.drawable.placeholder)
                    view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            }
        }

        view.findViewById<ConstraintLayout>(R.id.container).apply {


        }
    }


}
