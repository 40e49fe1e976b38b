/*
 * Binds a list item made of a photo and an optional subtitle. bind first scales and sizes the
 * photo, then fills it either from a drawable resource through GlideUtils or from url through
 * Glide with circle cropping. It then shows or hides the subtitle and finally attaches or clears
 * the click listener on the content layout. The look settings are public mutable fields that bind
 * reads, so they must be set before the item is bound to take effect.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import kotlinx.android.synthetic.main.widget_circle_image.view.*

class CircleImageWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    override val viewLayoutId: Int = R.layout.widget_circle_image
    var url: String = ""
    // In pixels: with the default width of MATCH_PARENT, the photo spans its parent and is 200 px
    // tall.
    var heightPx: Int = 200
    var widthPx: Int = ViewGroup.LayoutParams.MATCH_PARENT
    var text: String = ""
    var textAligment: Int = Gravity.CENTER
    // Applied with COMPLEX_UNIT_PX in bind, so the value is taken as raw pixels and not as sp.
    var textSizePx: Float = getDp(18f)
    var textColorRes: Int = R.color.white
    var textBackgroundColorRes: Int = R.color.colorAccent
    // When non-null it takes precedence over url: bind loads this resource and does not use url at
    // all.
    var drawableRes: Int? = null
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.CENTER_CROP
    var linkColor: Int = R.color.white
    var gravity: Int = Gravity.LEFT
    var textAllCaps: Boolean = false
    var typeface: Typeface? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val view = holder.itemView

        view.findViewById<ImageView>(R.id.photo).scaleType = scaleType
        view.findViewById<ImageView>(R.id.photo).layoutParams.height = heightPx
        view.findViewById<ImageView>(R.id.photo).layoutParams.width = widthPx

        // GlideUtils is handed the progress bar, so its visibility in this branch is left to that
        // call; the url branch hides it itself.
        if (drawableRes != null) {
            GlideUtils.load(drawableRes!!, view.findViewById<ImageView>(R.id.photo), view.findViewById<ProgressBar>(R.id.photoProgressBar), holder.itemView.context.applicationContext, true)
        } else {
            // The placeholder shows while loading, error replaces it on a failed load, and
            // fallback is used when the model is null; circleCrop makes the result round.
            GlideApp.with(getAppContext())
                    .load(url)
                    .placeholder(R.drawable.placeholder)
                    .error(R.drawable.placeholder)
                    .circleCrop()
                    .fallback(R.drawable.placeholder)
                    .into(view.findViewById<ImageView>(R.id.photo))
            view.findViewById<ProgressBar>(R.id.photoProgressBar).visible(false)
        }

        // An empty text hides the subtitle with GONE so it takes no space. Both states are set on
        // every bind, so a reused view never keeps a previous item's caption.
        if (text.isNotEmpty()) {
            view.subtitleTextView.visibility = View.VISIBLE

            view.subtitleTextView.text = text
            view.subtitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx)
            view.subtitleTextView.gravity = textAligment
            view.subtitleTextView.setTextColor(holder.itemView.context.applicationContext.getETColor(textColorRes))
            view.subtitleTextView.background = holder.itemView.context.applicationContext.getETDrawable(textBackgroundColorRes)
        } else {
            view.subtitleTextView.visibility = View.GONE
        }

        // onClickListener comes from the base widget. With none, clickability is switched off and
        // any old listener is removed, so a reused row does not keep firing an earlier handler.
        onClickListener?.let {
            view.contentLinearLayout.isClickable = true
            view.contentLinearLayout.setOnClickListener(it)
        }?: run {
            view.contentLinearLayout.isClickable = false
            view.contentLinearLayout.setOnClickListener(null)
        }

    }




}
