/*
 * Shows a horizontal strip of image cards inside a widget row hosted by a RecyclerView. bind sets
 * the row height and, when a list is present, gives the ViewPager a new ImagePagerAdapter built
 * from that list and the corner-radius and spacing fields. The adapter inflates one card per
 * SliderItem, fills its texts, loads one image source and attaches the item's click listener. The
 * fields must be set before bind runs, because bind reads them on every call.
 */
package cz.jalmevel.cityguide.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.load.engine.DiskCacheStrategy

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class SlideWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId = R.layout.widget_slide
    /**
     * When null, bind leaves the ViewPager's current adapter in place.
     */
    var list: ArrayList<SliderItem>? = null
    /**
     * Applied as the row height on each bind; the default keeps the row sized to its content.
     */
    var heightPx = ViewGroup.LayoutParams.WRAP_CONTENT
    var cornerRadiusPx = 0f.getDp()
    var spaceBetwenImagesPx = 0.getDp()



    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.apply {
            (layoutParams as RecyclerView.LayoutParams).let {
                // The cast assumes the item view sits in a RecyclerView; any other parent's params
                // would throw ClassCastException.
                it.height = heightPx
                // Setting layoutParams again makes the view request a new layout, so the changed
                // height takes effect.
                layoutParams = it
            }
            list?.let {
                // A fresh adapter is built on every bind, so all pages are inflated again from the
                // current list.
                val pagerAdapter =
                    ImagePagerAdapter(it, cornerRadiusPx, spaceBetwenImagesPx)
                findViewById<ViewPager>(R.id.viewPager).adapter = pagerAdapter
            }
        }
    }

    class ImagePagerAdapter(
        val sliderItems: ArrayList<SliderItem>,
        val cornerRadiusPx: Float,
        val spaceBetweenImagesPx: Int,
    ) : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // instantiateItem returns the page view itself, so identity comparison matches a page
            // to its view.
            return obj === view
        }

        override fun getCount(): Int {
            return sliderItems.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as View)
        }

        // Each page takes only part of the width, so several slides are visible at once
        override fun getPageWidth(position: Int): Float {
            // With 0.4, each page is 40% of the pager width, so about two and a half cards show at
            // a time.
            return 0.4f
        }

        override fun instantiateItem(
            container: ViewGroup,
            position: Int,
        ): Any {
            // The view is inflated without a parent; the ViewPager supplies layout params when the
            // view is added below.
            val v = LayoutInflater.from(container.context)
                .inflate(R.layout.slider_view, null)
            v.findViewById<CardView>(R.id.cardView).apply {
                radius = cornerRadiusPx
            }
            // Only the first card gets a left margin, and every card gets a right margin. With a
            // spacing of 8px, this gives 8px at the left edge and 8px between cards, not 16px.
            // Margins apply only when the card's params are FrameLayout params.
            if (position == 0) {
                v.findViewById<CardView>(R.id.cardView).apply {
                    (layoutParams as? FrameLayout.LayoutParams)?.let {
                        it.leftMargin = spaceBetweenImagesPx
                    }
                }
            }
            v.findViewById<CardView>(R.id.cardView).apply {
                (layoutParams as? FrameLayout.LayoutParams)?.let {
                    it.rightMargin = spaceBetweenImagesPx
                }
            }
            sliderItems[position].let {
                // A blank top text hides its view, so no empty line takes up space.
                if (it.topText.isBlank())
                    v.findViewById<TextView>(R.id.topTextView).visible(false)
                else {
                    v.findViewById<TextView>(R.id.topTextView).apply {
                        visible(true)
                        text = it.topText
                    }
                }
                v.findViewById<TextView>(R.id.bottomTextView).run {
                    text = it.bottomText
                }

                // Image source priority: resource, then local file, then URL
                if (it.imagegRes != null) {
                    v.findViewById<AppCompatImageView>(R.id.appCompactImageView).apply {
                        GlideUtils.load(
                            it.imagegRes!!,
                            this,
                            null,
                            getAppContext(),
                            true
                        )
                    }

                } else if (!it.path.isNullOrBlank()) {
                    // If no local file path is resolved for the item, no image is loaded and the
                    // view stays empty.
                    PreparatorUtils.getLocalFilePath(it.path!!)?.let { it2 ->
                        val img =
                            v.findViewById<AppCompatImageView>(R.id.appCompactImageView)

                        GlideApp.with(getAppContext())
                            .asBitmap()
                            .load(it2)
                            .apply {
                                diskCacheStrategy(DiskCacheStrategy.ALL)
                                // The bitmap is cached on disk but not in memory; the placeholder
                                // shows while loading and on failure.
                                skipMemoryCache(true)
                                placeholder(cz.jalmevel.et_kutils.R.drawable.placeholder)
                                error(cz.jalmevel.et_kutils.R.drawable.placeholder)

                            }
                            .into(img)
                    }

                } else if (!it.url.isNullOrBlank()) {
                    v.findViewById<AppCompatImageView>(R.id.appCompactImageView).apply {
                        GlideUtils.load(
                            it.url ?: "",
                            this,
                            null,
                            getAppContext(),
                            true
                        )
                    }
                }

                // A null onClick clears any listener on the card.
                v.findViewById<CardView>(R.id.cardView).setOnClickListener(it.onClick)
            }
            // The page must be in the container before it is returned; destroyItem removes it
            // again.
            container.addView(v)

            return v
        }


    }

    /**
     * Every field has a default. When no image resource, path or URL is set, the card shows only
     * its texts.
     */
    data class SliderItem(
            var topText: String = "",
            var bottomText: String = "",
            var imagegRes: Int? = null,
            var url: String? = null,
            var path: String? = null,
            var onClick: View.OnClickListener? = null,

            )
}
