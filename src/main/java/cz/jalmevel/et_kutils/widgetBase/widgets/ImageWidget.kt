/*
 * Binds an image row. The scale type and height come from the widget, and the image comes either
 * from a resource or from Glide.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.view.ViewGroup
import android.widget.ImageView

import androidx.annotation.DrawableRes

import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.R

/**
 * An image row: drawableRes when set, otherwise url (a web address or a local path) loaded by
 * Glide.
 */
class ImageWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.kutils_widget_image

    var url: String? = null
    @DrawableRes
    var drawableRes: Int? = null
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    var heightPx: Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun bind(holder: DynamicViewHolder) {
        bindDefault(holder)
        val image = holder.itemView.findViewById<ImageView>(R.id.imageView)
        image.scaleType = scaleType
        image.layoutParams = image.layoutParams.apply { height = heightPx }
        val res = drawableRes
        if (res != null) {
            // Clearing cancels any Glide load left over from an earlier binding of this recycled
            // view, which would otherwise replace the resource when it finished.
            GlideApp.with(image).clear(image)
            image.setImageResource(res)
        } else {
            // The placeholder shows while loading and also when the load fails.
            GlideApp.with(image).load(url).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(image)
        }
    }
}
