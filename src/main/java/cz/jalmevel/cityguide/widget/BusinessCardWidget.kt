/*
 * Binds a business card into a reusable list item: a round thumbnail, or initials or an icon when
 * there is none, a name, a short description, and a collapsible list of action rows. The host sets
 * the public fields, then calls bind, which rebuilds every row from businessCard each time because
 * the holder's views may come from another card. The thumbnail comes from thumbnailUrl or the
 * card's image and is loaded with Glide; handleImageWithoutUrl is both the direct fallback and the
 * one handed to the load listener. The expanded field is kept on the widget, so a rebind restores
 * the state that the title click last toggled.
 */
package cz.jalmevel.cityguide.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import cz.jalmevel.cityguide.DefaultBitmapListener
import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.c
import cz.jalmevel.cityguide.preparator.BusinessCard
import cz.jalmevel.cityguide.utils.ignoreEvidencniCislo
import cz.jalmevel.cityguide.utils.ignoreTituls
import cz.jalmevel.et_importer.util.PreparatorUtils
import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.IntentUtils
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.etDrawable
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * Every view is looked up through findViewById on each use, so bind holds no references between
 * calls.
 */
class BusinessCardWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
  override val viewLayoutId: Int
    get() = R.layout.widget_bussiness_card
  /**
   * Each nullable color left null keeps whatever color the layout or the reused view already has.
   */
  var inicialsTextColor: Int? = null
  var inicialsBgColor: Int? = null
  var nameTextColor: Int? = null
  var tintColor: Int? = null
  /**
   * A non-null icon replaces the initials whenever no thumbnail is shown.
   */
  var icon: Icon? = null
  var businessCard: BusinessCard? = null
  /**
   * Read by bind for the initial state and flipped by the title click listener.
   */
  var expanded: Boolean = false
  /**
   * When set, takes precedence over businessCard.image.
   */
  var thumbnailUrl: String? = null

  override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
    val view = holder.itemView

    // Shows the initials of the name, or the configured icon, when there is no thumbnail
    val handleImageWithoutUrl: () -> Unit = {
      if (icon == null) {
        // The name is split on single spaces and the first character of each non-empty part is
        // kept, with no cap on length; for example, "Anna Marie Nová" gives "AMN", and a double
        // space adds nothing.
        var inicials = ""
        businessCard
            ?.name
            ?.ignoreTituls()
            ?.ignoreEvidencniCislo()
            ?.split(" ")
            ?.forEach { part ->
              if (part.isNotEmpty()) {
                inicials += part[0]
              }
            }
        // A card whose text contains "Ředitel" shows the initials view with its colors but no
        // letters.
        if (businessCard?.text?.contains("Ředitel") == true) {
          inicials = ""
        }
        inicialsBgColor?.let { view.findViewById<TextView>(R.id.inicialsTextView).setBackgroundColor(it) }
        inicialsTextColor?.let { view.findViewById<TextView>(R.id.inicialsTextView).setTextColor(it) }
        view.findViewById<TextView>(R.id.inicialsTextView).text = inicials
        view.findViewById<TextView>(R.id.inicialsTextView).visible(true)
        view.findViewById<AppCompatImageView>(R.id.imageThumb).visible(false)
        view.findViewById<AppCompatImageView>(R.id.imageThumbBg).visible(false)
      } else {
        // The background image is padded by c.iconBackgroundInset only when
        // c.iconBackgroundIconUrl is set; otherwise its drawable is cleared to null.
        view.findViewById<AppCompatImageView>(R.id.imageThumbBg).setImageDrawable(
            if (c.iconBackgroundIconUrl != null){
              view.findViewById<AppCompatImageView>(R.id.imageThumbBg).setPadding(c.iconBackgroundInset)
              Icon(c.iconBackgroundIconUrl).getDrawable()
            } else null
        )
        view.findViewById<AppCompatImageView>(R.id.imageThumb).setPadding(c.iconInset)
        // icon was non-null when the branch was chosen.
        view.findViewById<AppCompatImageView>(R.id.imageThumb).setImageDrawable(icon!!.getDrawable())
        view.findViewById<AppCompatImageView>(R.id.imageThumb).visible(true)
        view.findViewById<AppCompatImageView>(R.id.imageThumbBg).visible(true)
        view.findViewById<TextView>(R.id.inicialsTextView).visible(false)
      }
    }

    // The result is written back into the field, so after the first bind the card's image stays in
    // thumbnailUrl.
    thumbnailUrl = thumbnailUrl
        ?: businessCard?.image
    if (!thumbnailUrl.isNullOrBlank()) {
      // Placeholder thumbnails are not loaded
      if (!(thumbnailUrl)!!.startsWith("placeholder://")) {
        view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // When this returns null, the raw URL string is loaded instead; apart from that, both
        // requests are built the same way.
        val imageToLoad = PreparatorUtils.getImageToLoadByGlide(thumbnailUrl)
        if (imageToLoad != null) {
          // Circle-cropped, cached on disk and never in memory; the listener gets the spinner and
          // the fallback that draws initials or the icon.
          GlideApp.with(appContext)
              .asBitmap()
              .load(imageToLoad)
              .apply(RequestOptions.circleCropTransform())
              .apply { diskCacheStrategy(DiskCacheStrategy.ALL) }
              .apply { skipMemoryCache(true) }
              .listener(
                  DefaultBitmapListener.instance(
                      view.findViewById<ProgressBar>(R.id.progressBar),
                      { handleImageWithoutUrl() }))
              .into(view.findViewById<AppCompatImageView>(R.id.imageThumb))
          // Visibility is switched at once, before the load finishes, so the thumbnail slot
          // replaces the initials straight away.
          view.findViewById<AppCompatImageView>(R.id.imageThumb).visible(true)
          view.findViewById<TextView>(R.id.inicialsTextView).visible(false)
          view.findViewById<AppCompatImageView>(R.id.imageThumbBg).visible(false)
        } else {
          GlideApp.with(appContext)
              .asBitmap()
              .load(thumbnailUrl!!)
              .apply(RequestOptions.circleCropTransform())
              .apply { diskCacheStrategy(DiskCacheStrategy.ALL) }
              .apply { skipMemoryCache(true) }
              .listener(
                  DefaultBitmapListener.instance(
                      view.findViewById<ProgressBar>(R.id.progressBar),
                      { handleImageWithoutUrl() }))
              .into(view.findViewById<AppCompatImageView>(R.id.imageThumb))
          view.findViewById<AppCompatImageView>(R.id.imageThumb).visible(true)
          view.findViewById<TextView>(R.id.inicialsTextView).visible(false)
          view.findViewById<AppCompatImageView>(R.id.imageThumbBg).visible(false)
        }
      } else {
        // Shown as a card without a thumbnail; as below, a reused holder's load in progress is
        // dropped with its spinner.
        GlideApp.with(appContext).clear(view.findViewById<AppCompatImageView>(R.id.imageThumb))
        view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        handleImageWithoutUrl()
      }
    } else {
      // Clearing the reused ImageView cancels a load still pending from a previous card, so it
      // cannot draw over the initials.
      GlideApp.with(appContext).clear(view.findViewById<AppCompatImageView>(R.id.imageThumb))
      view.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
      handleImageWithoutUrl()
    }

    view.findViewById<TextView>(R.id.nameTextView).text = businessCard?.name
    nameTextColor?.let { view.findViewById<TextView>(R.id.nameTextView).setTextColor(it) }

    // The description is rendered as HTML, in compact mode on Android N and later and with the
    // legacy parser before that; a blank description leaves the text empty.
    val description = businessCard?.text
    val descVisible = !description.isNullOrBlank()
    view.findViewById<TextView>(R.id.descriptionTextView).text =
        if (!description.isNullOrBlank()) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT)
          } else {
            Html.fromHtml(description)
          }
        } else {
          ""
        }


    // Rows are rebuilt on every bind in a fixed order: description, address, phones, emails, then
    // web links.
    view.findViewById<LinearLayout>(R.id.itemsLinearLayout).removeAllViews()

    if (descVisible) {
      view.findViewById<LinearLayout>(R.id.itemsLinearLayout).addView(getTextView(view.context, description!!))
    }

    // A blank address counts as missing.
    val address = businessCard?.address?.let {
      if (it.isNotBlank()) {
        it
      } else null
    }
    val latitude = businessCard?.latitude?.toDoubleOrNull()
    val longitude = businessCard?.longitude?.toDoubleOrNull()
    // For example, address "" with latitude "50.1" and longitude "14.4" shows the "Zobrazit na
    // mapě" row and opens geo:50.1,14.4?q=50.1,14.4. An address with an unparsable latitude is
    // shown without an arrow or a click handler.
    val addressVisible = address != null || (latitude != null && longitude != null)
    if (addressVisible) {
      val addressToShow = address ?: "Zobrazit na mapě"
      val clickable = latitude != null && longitude != null
      view.findViewById<LinearLayout>(R.id.itemsLinearLayout).addView(
          getButtonView(
              context = view.context,
              iconUrl = "assets://poi",
              text = addressToShow,
              clickable = clickable,
              function = {
                IntentUtils.startSafe(appContext,
                    Intent(Intent.ACTION_VIEW, Uri.parse("geo:$latitude,$longitude?q=$latitude,$longitude"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
              }
          )
      )
    }

    // Each phone, email and web entry adds its own clickable row, in list order; a null list adds
    // nothing.
    businessCard?.phones?.forEach { phone ->
      view.findViewById<LinearLayout>(R.id.itemsLinearLayout).addView(
          getButtonView(
              context = view.context,
              iconUrl = "assets://phone",
              text = phone,
              function = {
                IntentUtils.startSafe(appContext,
                    Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
              }
          )
      )
    }
    businessCard?.email?.forEach { email ->
      view.findViewById<LinearLayout>(R.id.itemsLinearLayout).addView(
          getButtonView(
              context = view.context,
              iconUrl = "assets://email",
              text = email,
              function = {
                IntentUtils.startSafe(appContext,
                    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
              }
          )
      )
    }
    // Unlike the rows above, this one starts the intent from the view's context and adds no flags
    // of its own.
    businessCard?.www?.forEach { web ->
      view.findViewById<LinearLayout>(R.id.itemsLinearLayout).addView(
          getButtonView(
              context = view.context,
              iconUrl = "assets://spoon",
              text = web,
              function = {
                IntentUtils.startSafe(view.context, IntentUtils.browseURL(web, true))
              }
          )
      )
    }

    // Resets the container to wrap its rebuilt rows, whatever height it had when this holder was
    // last used.
    view.findViewById<LinearLayout>(R.id.itemsLinearLayout).layoutParams.height =
        LinearLayout.LayoutParams.WRAP_CONTENT

    // When expanded, the description preview is hidden because its text is the first row of the
    // list, and the up arrow is tinted; when collapsed, the arrow is untinted and the preview
    // shows only if the description is not blank.
    if (expanded) {
      view.findViewById<AppCompatImageView>(R.id.arrowImageView)
          .setImageDrawable(etDrawable(view, R.drawable.ic_arrow_up, tintColor))
      view.findViewById<TextView>(R.id.descriptionTextView).visible(false)
      view.findViewById<LinearLayout>(R.id.itemsLinearLayout).visibility = View.VISIBLE
    } else {
      view.findViewById<AppCompatImageView>(R.id.arrowImageView)
          .setImageDrawable(etDrawable(view, R.drawable.ic_arrow_down))
          view.findViewById<TextView>(R.id.descriptionTextView).visible(descVisible)
      view.findViewById<LinearLayout>(R.id.itemsLinearLayout).visibility = View.GONE
    }

    // Toggles and animates in place without a rebind, and stores the new state in expanded;
    // descVisible is the value captured from this bind.
    view.findViewById<LinearLayout>(R.id.titleLinearLayout).setOnClickListener {
      expanded = !expanded
      if (expanded) {
        view.findViewById<TextView>(R.id.descriptionTextView).visible(false)
        view.findViewById<AppCompatImageView>(R.id.arrowImageView)
            .setImageDrawable(appContext.getETDrawable(R.drawable.ic_arrow_up, tintColor))
        view.findViewById<LinearLayout>(R.id.itemsLinearLayout).expand()
      } else {
        view.findViewById<TextView>(R.id.descriptionTextView).visible(descVisible)
        view.findViewById<AppCompatImageView>(R.id.arrowImageView)
            .setImageDrawable(appContext.getETDrawable(R.drawable.ic_arrow_down))
        view.findViewById<LinearLayout>(R.id.itemsLinearLayout).collapse()
      }
    }
  }

  /**
   * Builds the description row using the same compact HTML mode as the preview.
   */
  fun getTextView(context: Context, text: String): View {
    val layoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // Inflating with a null parent drops the root's layout_ attributes, so the row takes default
    // layout params when added.
    val layout = layoutInflater.inflate(R.layout.widget_text, null)
    // The description is HTML, so it is rendered as in the collapsed description view.
    layout.findViewById<HtmlTextView>(R.id.textView).setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT))
    // Padding is 24 dp at the start, 16 dp at the end and 8 dp at top and bottom, in line with
    // getButtonView.
    layout.setPadding(24.getDp(), 8.getDp(), 16.getDp(), 8.getDp())
    return layout
  }

  /**
   * Builds one action row: an icon tinted with tintColor, the text, and, only if clickable, the
   * trailing arrow and the click handler.
   */
  fun getButtonView(
      context: Context,
      iconUrl: String,
      text: String,
      clickable: Boolean = true,
      function: () -> Unit
  ): View {
    val layoutInflater =
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val layout = layoutInflater.inflate(R.layout.widget_basic_button, null)
    layout.findViewById<AppCompatImageView>(R.id.iconAppCompactImageView)
        .setImageDrawable(Icon(iconUrl, tintColor).getDrawable())
    layout.findViewById<TextView>(R.id.titleTextView).text = text
    layout.setPadding(24.getDp(), 8.getDp(), 16.getDp(), 8.getDp())
    if (clickable) layout.findViewById<AppCompatImageView>(R.id.arrowAppCompactImageView)
        .visible(true) else layout.findViewById<AppCompatImageView>(
        R.id.arrowAppCompactImageView
    )
        .visible(false)

    if (clickable) {
      layout.setOnClickListener { function() }
    }

    // View.foreground exists from API 23; the theme's selectableItemBackground gives click
    // feedback there, and non-clickable rows receive it as well.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      val outValue = TypedValue()
      layout.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
      layout.foreground = ContextCompat.getDrawable(layout.context, outValue.resourceId)
    }

    return layout
  }
}
