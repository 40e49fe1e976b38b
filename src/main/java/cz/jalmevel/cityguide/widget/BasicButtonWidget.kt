/*
 * Shows a list row with a title, an optional subtitle, an optional icon and a trailing arrow.
 * Callers set the public properties, and bind then copies them into the widget_basic_button views
 * each time a holder is bound. The icon and subtitle views are shown or hidden on every bind, so
 * they reflect the current properties. Text colour is applied only when textColor is non-null.
 */
package cz.jalmevel.cityguide.widget

import android.graphics.Typeface
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import cz.jalmevel.cityguide.Icon
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class BasicButtonWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    //region Setters
    var title: String = ""
    var subtitle: String? = null
    var hideArrow: Boolean = false
    var iconUrl: String? = null
    var tintColor: Int? = null
    var textColor: Int? = null
    var typeFace: Int = Typeface.NORMAL
    var iconSize = getDp(16)
    var iconRightMargin = getDp(16)

    //endregion
    override val viewLayoutId: Int = R.layout.widget_basic_button

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val view = holder.itemView

        // Typeface.create makes a variant of the title's current typeface in the typeFace style,
        // for example Typeface.BOLD, and keeps its font family.
        view.findViewById<TextView>(R.id.titleTextView).typeface =
            Typeface.create(
                view.findViewById<TextView>(R.id.titleTextView).typeface,
                typeFace
            )

        // Only break tags followed by exactly one space become newlines; a tag with no trailing
        // space stays in the text as written.
        view.findViewById<TextView>(R.id.titleTextView).text = this.title
            .replace("<br> ", "\n")
            .replace("<br /> ", "\n")
            .replace("<br/> ", "\n")

        textColor?.let {
            view.findViewById<TextView>(R.id.titleTextView).setTextColor(it)
            view.findViewById<TextView>(R.id.subtitleTitleTextView).setTextColor(it)
        }
        view.findViewById<AppCompatImageView>(R.id.arrowAppCompactImageView).apply {
            visible(!hideArrow)
        }
        iconUrl?.let {
            view.findViewById<AppCompatImageView>(R.id.iconAppCompactImageView).apply {
                visibility = View.VISIBLE
                view.findViewById<AppCompatImageView>(R.id.iconAppCompactImageView).setImageDrawable(
                    Icon(it, tintColor).drawable
                )
            }

            val params =
                view.findViewById<AppCompatImageView>(R.id.iconAppCompactImageView).layoutParams
            // The icon view's width is iconSize plus iconRightMargin, so with both defaults it is
            // two getDp(16) values wide but only one high.
            params.width = iconSize + iconRightMargin
            params.height = iconSize

            view.findViewById<AppCompatImageView>(R.id.iconAppCompactImageView).layoutParams =
                params
        } ?: kotlin.run {
            view.findViewById<AppCompatImageView>(R.id.iconAppCompactImageView).apply {
                visibility = View.GONE
            }
        }

        // A blank subtitle such as "  " counts as absent; the text is only set when the subtitle
        // is shown, but visibility is updated either way.
        val hasSubtitle = !subtitle.isNullOrBlank()
        if (hasSubtitle) {
            view.findViewById<TextView>(R.id.subtitleTitleTextView).text = subtitle
        }
        view.findViewById<TextView>(R.id.subtitleTitleTextView).visible(hasSubtitle)
    }
}
