/*
 * Binds a list row with a title, a subtitle, a background image and a thumbnail into a reused view
 * holder. bind first sets the title and subtitle colours and horizontal padding, then the
 * background image from c. It then picks the thumbnail source: a set icon wins; otherwise iconUrl
 * is resolved to a local file and loaded through Glide while a progress bar shows. Each branch
 * writes every view it touches, so values left on the holder by an earlier item are replaced. The
 * listener built by defaultListenerBitmap hides the bar once loading ends.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Bitmap
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

/**
 * The same itemId is handed to the base class twice, as the number and as its decimal string; the
 * default is -1.
 */
class ListItemWidget(
    itemId: Long = -1
) : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(itemId, itemId.toString()) {

    override val viewLayoutId = R.layout.widget_listitem
    var titleText = ""
    var subtitleText = ""
    var itemGuid: Long? = null
    var icon: Icon? = null
    var iconUrl = ""
    var titleTextColor: Int? = null
    var subtitleTextColor: Int? = null
    /**
     * Used as the left and right padding of both text views; getDp(16) converts 16 dp to pixels
     * once, when the widget is created.
     */
    var paddigBetweenViewsPx = getDp(16)

    override fun bind(holder: DynamicViewHolder) {
        super.bindDefault(holder)
        val view = holder.itemView


        view.findViewById<TextView>(R.id.textTitle).apply {
            text = titleText
            // A colour is only applied when set, so a null leaves the view's current text colour
            // untouched.
            titleTextColor?.let { colorInt ->
                setTextColor(colorInt)
            }
            setPadding(paddigBetweenViewsPx, 0, paddigBetweenViewsPx, 0)
        }
        view.findViewById<TextView>(R.id.textSubtitle)
            .setPadding(paddigBetweenViewsPx, 0, paddigBetweenViewsPx, 0)
        view.findViewById<TextView>(R.id.textSubtitle).apply {

            subtitleTextColor?.let { colorInt ->
                setTextColor(colorInt)
            }

        }

        // Clearing the drawable in the else branch keeps a recycled holder from showing the
        // previous background.
        if (c.iconBackgroundIconUrl != null) {
            view.findViewById<AppCompatImageView>(R.id.imageThumbBg).apply {
                setPadding(c.iconBackgroundInset)
            }.setImageDrawable(Icon(c.iconBackgroundIconUrl!!).getDrawable())
        } else {
            view.findViewById<AppCompatImageView>(R.id.imageThumbBg).apply {
                setImageDrawable(null)
            }
        }

        view.findViewById<AppCompatImageView>(R.id.imageThumb).apply {
            // Uses the List overload: one value pads all four sides and four or more use the first
            // four, while an empty list or one of two or three values throws.
            setPadding(c.iconInset)
            if (icon != null) {
                // A reused holder's load in progress is dropped with its spinner.
                GlideApp.with(appContext).clear(this)
                view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                setImageDrawable(icon!!.getDrawable())
            } else {
                // The bar is shown before loading starts. The request listener hides it on both
                // success and failure; without a local file it is hidden at once.
                view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                // A null result selects the placeholder branch below instead of starting a Glide
                // request.
                val dataSource = PreparatorUtils.getLocalFilePath(iconUrl)

                if (dataSource != null) {
                    // DiskCacheStrategy.ALL keeps data on disk, while skipMemoryCache leaves these
                    // bitmaps out of the memory cache; the placeholder shows during loading and
                    // again on error.
                    GlideApp.with(appContext)
                        .asBitmap()
                        .load(dataSource)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(true)
                        .placeholder(cz.jalmevel.et_kutils.R.drawable.placeholder)
                        .error(cz.jalmevel.et_kutils.R.drawable.placeholder)
                        .listener(defaultListenerBitmap(view.findViewById<ProgressBar>(R.id.progressBar)))
                        .into(this)
                } else {
                    // No local file: the placeholder replaces the old thumbnail and the bar is hidden.
                    GlideApp.with(appContext).clear(this)
                    setImageResource(cz.jalmevel.et_kutils.R.drawable.placeholder)
                    view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            }
        }

        // Only the subtitle text is set here, after the thumbnail; its padding and colour were
        // applied above.
        view.findViewById<TextView>(R.id.textSubtitle).apply {
            text = subtitleText
        }

        view.findViewById<ConstraintLayout>(R.id.container).apply {


        }
    }

    // Hides the progress bar once the bitmap has loaded or failed
    private fun defaultListenerBitmap(progressBar: View) = object : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>?,
            isFirstResource: Boolean
        ): Boolean {
            progressBar.visibility = View.GONE
            // Returning false lets Glide go on and put the error drawable into the target.
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?,
            model: Any?,
            target: Target<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            progressBar.visibility = View.GONE
            // Returning false lets Glide set the bitmap into the image view itself.
            return false
        }
    }


}
