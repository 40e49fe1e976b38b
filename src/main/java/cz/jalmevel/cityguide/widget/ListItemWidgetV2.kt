/*
 * Binds one list row: a title, an optional subtitle, an optional bubble and at most one image,
 * into a view holder that may be reused from an earlier row. bind first resets the parts a
 * previous row could leave behind (hidden icon background, cleared Glide load, hidden spinner),
 * then picks one image branch: a non-blank thumbnailUrl wins, else icon, else no image. The
 * progress bar is shown only while a Glide load runs, and the listener from defaultListenerBitmap
 * hides it on success or failure. bind stores its holder in lastHolder so that changeIconTo can
 * update a row already on screen.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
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
import cz.jalmevel.et_kutils.GlideRequest
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget

import org.jetbrains.anko.dimen

/**
 * The same id is passed to the base class twice, as a Long and as its decimal string.
 */
class ListItemWidgetV2(id: Long) : MyDynamicWidget<MyDynamicWidget.DynamicViewHolder>(id, id.toString()) {

    override val viewLayoutId = R.layout.widget_listitem_v2

    var titleText = ""
    var subtitleText = ""

    var thumbnailUrl: String? = null
    var thumbnailPath: String? = null
    var icon: Icon? = null
    /**
     * Defaults to the list title color from resources; when null, bind leaves the view's current
     * text color, which on a reused holder is whatever was set before.
     */
    var titleTextColor: Int? = appContext.getETColor(R.color.listItemTitleColor)
    var showBubble: Boolean = false
    /**
     * Null by default, so bind does not touch the subtitle color unless a value is given.
     */
    var subtitleTextColor: Int? = null

    /**
     * Horizontal text padding for rows without an icon; the icon branch in bind replaces it with
     * the wider list_item_padding_text_icon value.
     */
    var paddigBetweenViewsPx: Int = appContext.dimen(R.dimen.list_item_padding_text)

    /**
     * Set on every bind; stays null until the first bind, in which case changeIconTo only stores
     * the icon.
     */
    var lastHolder: MyDynamicWidget.DynamicViewHolder? = null

    /**
     * Swaps the drawable in place without a rebind. On a later bind a non-blank thumbnailUrl still
     * takes priority over this icon.
     */
    fun changeIconTo(icon: Icon) {
        this.icon = icon
        lastHolder?.itemView?.findViewById<AppCompatImageView>(R.id.imageThumb)?.setImageDrawable(icon.getDrawable())
    }

    override fun bind(holder: DynamicViewHolder) {
        super.bindDefault(holder)

        lastHolder = holder

        with(holder.itemView) {
            findViewById<CardView>(R.id.bubbleCardView).visible(showBubble)

            findViewById<TextView>(R.id.textTitle).text = titleText
            titleTextColor?.let {
                findViewById<TextView>(R.id.textTitle).setTextColor(it)
            }
            // Padding is set on every bind so that the wider icon padding from an earlier row does
            // not persist on a reused holder.
            findViewById<TextView>(R.id.textTitle).setPadding(paddigBetweenViewsPx, 0, paddigBetweenViewsPx, 0)

            findViewById<TextView>(R.id.textSubtitle).setPadding(paddigBetweenViewsPx, 0, paddigBetweenViewsPx, 0)

            subtitleTextColor?.let {
                findViewById<TextView>(R.id.textSubtitle).setTextColor(it)
            }

            // Hidden by default; only the icon branch shows it again.
            findViewById<AppCompatImageView>(R.id.imageThumbBg).visible(false)
            // A reused holder drops the previous row's load and its spinner, so no late bitmap
            // lands on this row; only the thumbnail branch starts a new load.
            GlideApp.with(appContext).clear(findViewById<AppCompatImageView>(R.id.imageThumb))
            findViewById<ProgressBar>(R.id.progressBar).visible(false)

            if (thumbnailUrl.isNullOrBlank().not()) {
                // Shown before the load starts and hidden by the Glide listener, or at once in the
                // placeholder branch.
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE

                val marginVertical = appContext.resources.getDimension(R.dimen.list_item_thumbnail_vertical_margin).toInt()
                val marginLeft = appContext.resources.getDimension(R.dimen.list_item_thumbnail_left_margin).toInt()

                (findViewById<AppCompatImageView>(R.id.imageThumb).layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    // setMargins takes left, top, right, bottom, so the thumbnail gets marginLeft
                    // on the left and marginVertical on the other three sides.
                    this.setMargins(marginLeft, marginVertical, marginVertical, marginVertical)
                }.let { marginLayoutParams ->
                    findViewById<AppCompatImageView>(R.id.imageThumb).layoutParams = marginLayoutParams
                }

                // pokud icon je placeholder z webu, pak vytahni ten nas placeholder
                if (thumbnailUrl!!.startsWith("placeholder://")) {
                    findViewById<AppCompatImageView>(R.id.imageThumb).setImageResource(cz.jalmevel.cityguide.R.drawable.placeholder)
                    findViewById<ProgressBar>(R.id.progressBar).visible(false)

                } else {
                    // If getImageToLoadByGlide returns a non-null model it is loaded; otherwise
                    // the raw thumbnailUrl string is handed to Glide unchanged.
                    PreparatorUtils.getImageToLoadByGlide(thumbnailUrl)?.let {
                        // Decoded bitmaps skip the memory cache but source and result data go to
                        // the disk cache; the width is fixed at 65 dp, and Int.MIN_VALUE equals
                        // Glide's Target.SIZE_ORIGINAL, so the height is not constrained.
                        GlideApp.with(appContext)
                                .asBitmap()
                                .load(it)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true)
                                .placeholder(cz.jalmevel.et_kutils.R.drawable.placeholder)
                                .error(cz.jalmevel.et_kutils.R.drawable.placeholder)
                                .listener(defaultListenerBitmap(findViewById<ProgressBar>(R.id.progressBar)))
                                .override(getDp(65), Int.MIN_VALUE)
                                .dontTransform()
                                .into(findViewById<AppCompatImageView>(R.id.imageThumb))
                    } ?: run {
                        GlideApp.with(appContext)
                                .asBitmap()
                                .load(thumbnailUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .skipMemoryCache(true)
                                .placeholder(cz.jalmevel.et_kutils.R.drawable.placeholder)
                                .error(cz.jalmevel.et_kutils.R.drawable.placeholder)
                                .listener(defaultListenerBitmap(findViewById<ProgressBar>(R.id.progressBar)))
                                .override(getDp(65), Int.MIN_VALUE)
                                .dontTransform()
                                .into(findViewById<AppCompatImageView>(R.id.imageThumb))
                    }

                    findViewById<AppCompatImageView>(R.id.imageThumb).setPadding(listOf(0))
                }
            } else if (icon != null) {
                // ikona
                val paddingBetweenTextsIcon = appContext.dimen(R.dimen.list_item_padding_text_icon)
                // Icon rows use a different text padding from thumbnail rows, overriding the
                // values set above.
                findViewById<TextView>(R.id.textTitle).setPadding(paddingBetweenTextsIcon, 0, paddingBetweenTextsIcon, 0)
                findViewById<TextView>(R.id.textSubtitle).setPadding(paddingBetweenTextsIcon, 0, paddingBetweenTextsIcon, 0)

                val marginVertical = appContext.resources.getDimension(R.dimen.list_item_icon_vertical_margin).toInt()
                val marginLeft = appContext.resources.getDimension(R.dimen.list_item_icon_left_margin).toInt()
                (findViewById<AppCompatImageView>(R.id.imageThumb).layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    // Same side order as the thumbnail margins, but with the icon dimensions.
                    setMargins(marginLeft, marginVertical, marginVertical, marginVertical)
                }.let { marginLayoutParams ->
                    findViewById<AppCompatImageView>(R.id.imageThumb).layoutParams = marginLayoutParams
                }

                // podklad za ikonou
                findViewById<AppCompatImageView>(R.id.imageThumbBg).visible(true)
                // When iconBackgroundIconUrl is set, it becomes an Icon drawn behind the icon with
                // iconBackgroundInset padding; otherwise the background view stays visible but
                // empty.
                if (c.iconBackgroundIconUrl != null) {
                    findViewById<AppCompatImageView>(R.id.imageThumbBg).setPadding(c.iconBackgroundInset)
                    findViewById<AppCompatImageView>(R.id.imageThumbBg).setImageDrawable(Icon(c.iconBackgroundIconUrl).getDrawable())
                } else {
                    findViewById<AppCompatImageView>(R.id.imageThumbBg).setImageDrawable(null)
                }

                // The icon itself is inset by iconInset so it sits inside the background image.
                findViewById<AppCompatImageView>(R.id.imageThumb).setPadding(c.iconInset)
                findViewById<AppCompatImageView>(R.id.imageThumb).setImageDrawable(icon!!.getDrawable())
            } else {
                // Neither thumbnail nor icon: a reused holder shows no image, as a new one does.
                findViewById<AppCompatImageView>(R.id.imageThumb).setImageDrawable(null)
            }
            // An empty subtitle hides the view; its old text is left in place but not shown.
            if (subtitleText.isNotEmpty()) {
                findViewById<TextView>(R.id.textSubtitle).visible(true)
                findViewById<TextView>(R.id.textSubtitle).text = subtitleText
            } else {
                findViewById<TextView>(R.id.textSubtitle).visible(false)
            }

            findViewById<ConstraintLayout>(R.id.container)
        }

    }

    // hides the progress bar once the bitmap has loaded or failed
    private fun defaultListenerBitmap(progressBar: View) = object : RequestListener<Bitmap> {
        // Returning false lets Glide go on to put the error drawable into the target.
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            progressBar.visible(false)
            return false
        }

        // Returning false lets Glide set the loaded bitmap into the image view itself.
        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            progressBar.visible(false)
            return false
        }
    }

}
