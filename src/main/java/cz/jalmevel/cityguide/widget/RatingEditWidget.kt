/*
 * A list row widget for entering a rating and a comment. bind fills the bar and the text field
 * from the widget's fields and attaches listeners that write user edits back. This way the values
 * survive view recycling and can be read after editing.
 */
package cz.jalmevel.cityguide.widget

import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.iarcuschin.simpleratingbar.SimpleRatingBar
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * Star rating (at least one star) with an optional comment. Both values are kept in the widget
 * as the user edits them.
 */
class RatingEditWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId: Int = R.layout.glue_widget_rating_edit

    var rating: Float? = 1f
    var description: String? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        bindDefault(holder)
        holder.itemView.findViewById<SimpleRatingBar>(R.id.ratingBar).apply {
            // A null rating shows one star, the same as the default.
            rating = this@RatingEditWidget.rating ?: 1f
            setOnRatingBarChangeListener(object : SimpleRatingBar.OnRatingBarChangeListener {
                override fun onRatingChanged(simpleRatingBar: SimpleRatingBar?, rating: Float, fromUser: Boolean) {
                    // The shared RatingEditBarListener gets the change first. The widget then
                    // stores the bar's value, which becomes null only if the callback is given no
                    // bar.
                    RatingEditBarListener.onRatingChanged(simpleRatingBar, rating, fromUser)
                    this@RatingEditWidget.rating = simpleRatingBar?.rating
                }
            })
        }
        holder.itemView.findViewById<EditText>(R.id.commentEditText).apply {
            setText(description)
            // A null editable stores null, and an emptied field stores an empty string.
            doAfterTextChanged { description = it?.toString() }
        }
    }
}
