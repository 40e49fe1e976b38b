/*
 * Renders map marker bitmaps from inflated layouts and drawables. SymbolGenerator measures, lays
 * out and draws a view into a bitmap, and doHighlightImage then adds a gray blurred halo.
 * Container pins are drawn as a pie of equal colored slices. The pie is cut to the pin shape by
 * maskingImage, haloed, and trimmed of transparent borders by cropBitmapTransparency.
 */
package cz.jalmevel.cityguide.utils

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.Build
import android.view.LayoutInflater
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.widget.ImageViewCompat

import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.fragment.MapBoxMapFragment
import cz.jalmevel.cityguide.preparator.Item
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.dp
import cz.jalmevel.et_kutils.getETBitmap
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable

import kotlinx.android.synthetic.main.layout_text_pin.view.*
import kotlinx.android.synthetic.main.marker_layout.view.*

import java.io.File

class MapUtils {
    /**
     * One pie slice: an ARGB color and a weight relative to the other slices' weights.
     */
    data class ContainerValue(var color: Int, var slice: Int)

    companion object {
        object SymbolGenerator {
            internal fun generate(view: View): Bitmap {
                // Measuring with UNSPECIFIED in both directions lets the view take its natural
                // wrap-content size.
                val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                view.measure(measureSpec, measureSpec)

                val measuredWidth = view.measuredWidth
                val measuredHeight = view.measuredHeight

                // Layout must happen before draw, or the children have no positions. A zero
                // measured size would make createBitmap throw.
                view.layout(0, 0, measuredWidth, measuredHeight)
                val bitmap = Bitmap.createBitmap(measuredWidth, measuredHeight, Bitmap.Config.ARGB_8888)
                bitmap.eraseColor(Color.TRANSPARENT)
                val canvas = Canvas(bitmap)
                view.draw(canvas)
                return bitmap
            }
        }

        /**
         * Builds a pin that shows the item's thumbnail if it has one, or otherwise the padded icon
         * drawable. The frame is tinted with color.
         */
        fun getBasicMarkerBitmap(context: Context, item: Item, iconUrl: String?, @ColorRes color: Int = R.color.colorPrimary): Bitmap {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.marker_layout, null)

            val thumbUrl = item.thumbnailPath?.value
            if (thumbUrl != null) {
                // Only Bitmap and File results are displayed; any other result type leaves the
                // thumbnail empty.
                when (val image = PreparatorUtils.getImageToLoadByGlide(thumbUrl)) {
                    is Bitmap -> view.imageThumb.setImageBitmap(image)
                    is File -> view.imageThumb.setImageBitmap(BitmapFactory.decodeFile(image.absolutePath))
                }
            } else {
                // Padding comes from c.iconMapInset in left, top, right, bottom order, converted
                // with dp.
                view.imageThumb.setPadding(
                        c.iconMapInset[0].dp,
                        c.iconMapInset[1].dp,
                        c.iconMapInset[2].dp,
                        c.iconMapInset[3].dp
                )
                view.imageThumb.setImageDrawable(Icon(iconUrl).drawable)
            }

            ImageViewCompat.setImageTintList(view.markerFrame, ColorStateList.valueOf(appContext.getETColor(color)))

            // Uses MapBoxMapFragment.SymbolGenerator rather than the nested one here, then adds
            // the halo.
            return doHighlightImage(MapBoxMapFragment.SymbolGenerator.generate(view))
        }

        fun getStringBitmap(context: Context, text: String, @ColorRes pinColorRes: Int = R.color.gray, @ColorRes textColorRes: Int = R.color.white): Bitmap {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.layout_text_pin, null)

            view.textView.text = text
            view.textView.setTextColor(appContext.getETColor(textColorRes))
            view.pinImageView.setImageDrawable(appContext.getETDrawable(R.drawable.pin_final, appContext.getETColor(pinColorRes)))

            val bitmap = SymbolGenerator.generate(view)
            return doHighlightImage(bitmap)
        }

        /**
         * Funkce základě mapy BitMap vygeneruje stín a dokumění všchny dohromady
         */
        fun doHighlightImage(src: Bitmap): Bitmap {
            // The output keeps the source size, so the blurred outline, drawn at its offset, is
            // clipped wherever the source reaches its edges.
            val bmOut = Bitmap.createBitmap(src.width, src.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bmOut)
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            val ptBlur = Paint()
            // SOLID blur keeps the shape opaque and adds a soft 2 dp fringe outside it.
            ptBlur.maskFilter = BlurMaskFilter(2f.dp, BlurMaskFilter.Blur.SOLID)
            val offsetXY = IntArray(2)
            // extractAlpha fills offsetXY with the position, relative to src, at which the
            // enlarged alpha mask lines up.
            val bmAlpha = src.extractAlpha(ptBlur, offsetXY)
            val ptAlphaColor = Paint()
            // For an alpha-only bitmap the paint color fills its shape, so the shadow comes out
            // gray under the source drawn next.
            ptAlphaColor.color = Color.GRAY
            canvas.drawBitmap(bmAlpha, offsetXY[0].toFloat(), offsetXY[1].toFloat(), ptAlphaColor)
            bmAlpha.recycle()

            canvas.drawBitmap(src, 0f, 0f, null)

            return bmOut
        }

        /**
         * Splits on single spaces, so two spaces in a row give an empty token that is still passed
         * to getTypeByStr.
         */
        fun getContainersTypeFromStringValue(stringVal: String): ArrayList<ContainerType> {
            val returnList = ArrayList<ContainerType>()
            stringVal.split(" ").mapTo(returnList) {
                ContainerType.getTypeByStr(it)
            }

            return returnList
        }

        /**
         * Vygeneruje BitMapu kontejneru
         * @param containers seznam kontejnerů které chceme pro mapu zobrazit
         */
        fun getContainerBitmap(containers: List<String>): Bitmap? {
            // Every container gets weight 1, so the pie is divided equally; three containers give
            // three 120 degree slices.
            val containerValues = containers.map {
                val type = ContainerType.getTypeByStr(it)
                 ContainerValue(type.getColor(), 1)
            }

            val maskBitmap: Bitmap = appContext.getETBitmap(R.drawable.pin_container_final)
            val conf = Bitmap.Config.ARGB_8888 // see other conf types
            val bmp = Bitmap.createBitmap(maskBitmap.width, maskBitmap.height, conf)
            val canvas = Canvas(bmp)

            // With an empty list the sum is 0 and the loop does not run. The bitmap stays
            // transparent, and cropBitmapTransparency then returns null.
            val sum: Int = containerValues.sumBy {
                it.slice
            }

            val paint = Paint()
            paint.isAntiAlias = true
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = 1f
            paint.style = Paint.Style.FILL_AND_STROKE

            var start = 0f

            containerValues.forEachIndexed { _, value ->
                paint.color = value.color

                // The sweep is the slice's share of 360 degrees. start accumulates, so slices sit
                // side by side clockwise from the 3 o'clock direction.
                val angle = 360f / sum * value.slice

                // The four-float drawArc overload needs API 21. Below that no slice is drawn and
                // the pin stays transparent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.drawArc(
                            0f,
                            0f,
                            bmp.width.toFloat(),
                            bmp.height.toFloat(),
                            start,
                            angle,
                            true,
                            paint)
                }

                start += angle
            }

            // Masking comes before the halo, so the halo follows the pin outline. Cropping then
            // removes the transparent margin that remains.
            return cropBitmapTransparency(doHighlightImage(bmp.maskingImage(maskBitmap)))
        }

        /**
         * Scans every pixel for the bounding box of those with non-zero alpha and returns that
         * region. A fully transparent bitmap gives null.
         */
        fun cropBitmapTransparency(sourceBitmap: Bitmap): Bitmap? {
            var minX = sourceBitmap.width
            var minY = sourceBitmap.height
            var maxX = -1
            var maxY = -1

            for (pY in 0 until sourceBitmap.height) {
                for (pX in 0 until sourceBitmap.width) {
                    // pixel is not clear
                    if (sourceBitmap.getPixel(pX, pY) shr 24 and 0xFF > 0) {
                        if (pX < minX) {
                            minX = pX
                        }
                        if (pX > maxX) {
                            maxX = pX
                        }
                        if (pY < minY) {
                            minY = pY
                        }
                        if (pY > maxY) {
                            maxY = pY
                        }
                    }
                }
            }

            return if (maxX >= minX && maxY >= minY) {
                // Bounds are inclusive, hence the +1; opaque pixels from x 3 to x 10 give a width
                // of 8.
                Bitmap.createBitmap(sourceBitmap, minX, minY, maxX - minX + 1, maxY - minY + 1)
            } else null
        }

        /**
         * DST_IN keeps the receiver only where the mask is opaque, scaled by the mask's alpha. The
         * receiver is drawn unscaled at 0,0, so anything beyond the mask's size is cut off.
         */
        private fun Bitmap.maskingImage(mask: Bitmap): Bitmap {
            val result: Bitmap = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_8888)
            val mCanvas = Canvas(result)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            mCanvas.drawBitmap(this, 0f, 0f, null)
            mCanvas.drawBitmap(mask, 0f, 0f, paint)
            paint.xfermode = null
            return result
        }
    }
}
