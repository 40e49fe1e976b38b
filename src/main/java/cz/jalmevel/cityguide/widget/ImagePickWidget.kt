/*
 * Shows a picked image or, when none is set, a subtitle prompt, along with a button whose click
 * handler is supplied from outside. The background is filled with fillColor. As the picker
 * callback, the widget stores the chosen path, tells the delegate and rebinds the last holder so
 * the new image appears. Before Lollipop the background is a flat color; from Lollipop on it is a
 * GradientDrawable with rounded corners.
 */
package cz.jalmevel.cityguide.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageButton

import com.bumptech.glide.Glide
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback
import com.kbeanie.multipicker.api.entity.ChosenImage

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class ImagePickWidget(private val context: Context = appContext): MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>(), ImagePickerCallback {
  override val viewLayoutId = R.layout.widget_pick_image
  /**
   * Kept so refresh can rebind after a pick; refresh does nothing before the first bind.
   */
  private var lastHolder: MyDynamicWidget.DynamicViewHolder? = null
  var imagePath: String? = null
  var btnOnClick: View.OnClickListener? = null
  var delegate: IImagePickerDelegate? = null
  /**
   * A color resource id, resolved through getETColor at bind; null skips setting any color.
   */
  var fillColor:Int? = R.color.gray_background

  override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
    bindDefault(holder)
    lastHolder = holder

    holder.itemView.run {

      // With a path, Glide loads it into the image view and the subtitle is hidden. With null,
      // only the subtitle is shown and the image view is left as it is.
      imagePath?.run {
        Glide.with(context).load(this).into(findViewById<ImageView>(R.id.image))
        findViewById<TextView>(R.id.subtitleTextView).visibility = View.GONE
      } ?: run {
        findViewById<TextView>(R.id.subtitleTextView).visibility = View.VISIBLE
      }

      // btnOnClick is set on every bind, so a null handler removes any earlier one.
      findViewById<AppCompatImageButton>(R.id.btn).setOnClickListener(btnOnClick)

      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        fillColor?.let {
          findViewById<FrameLayout>(R.id.contentFrameLayout).setBackgroundColor(getETColor(context, it))
        }
      } else {
        // Rounded background drawn with a single fill color
        val gd = GradientDrawable()
        fillColor?.let { gd.setColor(getETColor(context, it)) }
        gd.setCornerRadius(10f.getDp())
        findViewById<FrameLayout>(R.id.contentFrameLayout).setBackground(gd)
      }
    }
  }

  override fun onImagesChosen(images: List<ChosenImage>?) {
    var thumb = ""
    // Each chosen image overwrites imagePath and thumb, so only the last one is kept. With a null
    // or empty list, imagePath stays as before and thumb is "".
    images?.let {
      for (image in it) {
        imagePath = image.originalPath
        thumb = image.thumbnailPath
      }
    }

    // The delegate receives the paths before refresh rebinds the view with the new imagePath.
    delegate?.photoChanged(imagePath, thumb)
    refresh()
  }

  fun refresh() {
    lastHolder?.let {
      bind(it)
    }
  }

  /**
   * errorText is not shown; the user only sees a fixed message in a short toast.
   */
  override fun onError(errorText: String?) {
    Toast.makeText(context, "Došlo k chybě při výběru fotografie. Opakujte prosím akci a případně kontaktujte vývojáře aplikace.", Toast.LENGTH_SHORT).show()
  }
}
