/*
 * Binds a list row with a title, a subtitle, optional text colours and horizontal padding. The
 * thumbnail comes from one of two sources. It is either a tinted drawable resource or a bitmap
 * that Glide loads from the local copy of iconUrl. A progress bar covers the Glide load and is
 * hidden by the request listener once the load succeeds or fails. Every path through bind leaves
 * the bar hidden, except a Glide load that is still running.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Bitmap
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * The type is the id as text, for example an id of 42 gives the type "42". The default id of -1
 * gives "-1".
 */
class DepartWidget(id: Long = -1) : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(id = id, type = id.toString()) {
    override val viewLayoutId = R.layout.widget_listitem

    var titleText: String  = ""
    var subtitleText: String  = ""
    var titleTextColor: Int? = null
    var subtitleTextColor: Int? = null
    var iconRes: Int? = null
    var itemGuid: Long? = null
    var iconUrl: String  = ""
    var iconTintColor: Int? = null
    /**
     * Computed once when the widget is created. The same value is applied to the left and right of
     * both title and subtitle, with no vertical padding.
     */
    var paddigBetweenViewsPx = getDp(16)
    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        super.bindDefault(holder)
        holder.itemView.apply {
            findViewById<TextView>(R.id.textTitle).text = titleText
            // A null colour leaves the title at whatever colour the view already has. The subtitle
            // colour below follows the same rule.
            titleTextColor?.let {
                findViewById<TextView>(R.id.textTitle).setTextColor(it)
            }
            findViewById<TextView>(R.id.textTitle).setPadding(paddigBetweenViewsPx, 0,paddigBetweenViewsPx, 0)
            findViewById<TextView>(R.id.textSubtitle).setPadding(paddigBetweenViewsPx, 0,paddigBetweenViewsPx, 0)
            subtitleTextColor?.let {
                findViewById<TextView>(R.id.textSubtitle).setTextColor(it)
            }


            // Without an icon resource the thumbnail is loaded from the local copy of iconUrl
            if (iconRes == null || iconRes == 0) {

                // The listener hides this again on both success and failure; a missing local file
                // hides it at once.
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                // A null local path falls through to the run branch. A found file is cached on
                // disk, bypasses the memory cache and shows the placeholder both while loading and
                // on error.
                PreparatorUtils.getLocalFilePath(iconUrl)?.let { localIconPath ->
                    GlideApp.with(appContext).asBitmap().load(localIconPath)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(true)
                            .placeholder(cz.jalmevel.et_kutils.R.drawable.placeholder)
                            .error(cz.jalmevel.et_kutils.R.drawable.placeholder)
                            .listener(defaultListenerBitmap(findViewById<ProgressBar>(R.id.progressBar)))
                            .into(findViewById<AppCompatImageView>(R.id.imageThumb))
                } ?: run {
                    // No local file: the placeholder replaces the old thumbnail and the bar is hidden.
                    GlideApp.with(appContext).clear(findViewById<AppCompatImageView>(R.id.imageThumb))
                    findViewById<AppCompatImageView>(R.id.imageThumb).setImageResource(cz.jalmevel.et_kutils.R.drawable.placeholder)
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }


            } else {
                // A reused holder's load in progress is dropped with its spinner.
                GlideApp.with(appContext).clear(findViewById<AppCompatImageView>(R.id.imageThumb))
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                // The !! is needed because iconRes is a mutable property and cannot be smart-cast.
                // The check above has already ruled out null. A value of 0 is also excluded there.
                findViewById<AppCompatImageView>(R.id.imageThumb).setImageDrawable(getETDrawable(appContext, iconRes!!, iconTintColor))


            }

            // The subtitle text is set after the thumbnail logic and does not depend on it.
            findViewById<TextView>(R.id.textSubtitle).text = subtitleText
        }
    }

    /**
     * Both callbacks only hide the bar and return false. Glide therefore still does its normal
     * work: it sets the bitmap on success and the error placeholder on failure.
     */
    private fun defaultListenerBitmap(progressBar: View) = object : RequestListener<Bitmap> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            progressBar.visibility = View.GONE
            return false
        }

        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            progressBar.visibility = View.GONE
            return false
        }
    }
}
