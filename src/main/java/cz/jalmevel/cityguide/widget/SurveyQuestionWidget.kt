/*
 * Shows one survey question as a header that expands to a radio list with one button per answer.
 * On each bind it reloads the stored answer for itemGuid from CityguidePrefs, rebuilds the radio
 * group and checks the button whose text matches that answer. Checking a button writes its text
 * back to CityguidePrefs, keyed by the guid and the question text. The expanded flag is read by
 * bind and flipped by the title click listener, so a rebind keeps the section open or closed.
 */
package cz.jalmevel.cityguide.widget

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.CompoundButtonCompat

import cz.jalmevel.cityguide.QuestionWithAnswers
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.utils.CityguidePrefs
import cz.jalmevel.et_kutils.appContext
import cz.jalmevel.et_kutils.collapse
import cz.jalmevel.et_kutils.expand
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class SurveyQuestionWidget() : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    /**
     * The question text also serves as the key under which the answer is stored and looked up in
     * CityguidePrefs.
     */
    var questionWitAnswers: QuestionWithAnswers? = null
    var itemGuid: Long? = null
    var selectedAnswer: String? = null
    var tintColor: Int? = null
    /**
     * Kept on the widget rather than on the view, so the open or closed state survives rebinding
     * to a recycled holder.
     */
    var expanded = false

    /**
     * When false, every answer button is disabled and both tint states become gray.
     */
    var isEnable = true

    override val viewLayoutId = R.layout.widget_survey_question

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.run {
            // Restore the stored answer for this question, if any
            itemGuid?.run {
                // When itemGuid is set, this replaces any value already in selectedAnswer; if
                // nothing is stored for the guid or question, it becomes null and no button is
                // checked.
                selectedAnswer = CityguidePrefs.getSurveyForGuid(this)?.run {
                    questionWitAnswers?.question?.let { get(it) }
                }
            }
            findViewById<TextView>(R.id.titleTextView).text =
                questionWitAnswers?.question

            tintColor?.run {
                findViewById<TextView>(R.id.titleTextView).setTextColor(this)
            }

            // The holder may be reused, so the old buttons are removed first; otherwise answers
            // would pile up with each bind.
            findViewById<RadioGroup>(R.id.itemsRadioGroup).removeAllViews()

            // Index 0 is the unchecked state and index 1 the checked state; both colour arrays
            // below follow this order.
            val states = arrayOf(
                intArrayOf(-android.R.attr.state_checked),
                intArrayOf(android.R.attr.state_checked)
            )


            // For example, when enabled with a tint, unchecked buttons are gray and checked ones
            // take the tint. When enabled without a tint, this is null.
            val colors = if (isEnable.not()) {
                intArrayOf(
                    appContext.getETColor(R.color.gray_darker),
                    appContext.getETColor(R.color.gray_darker)
                )
            } else {
                tintColor?.run {
                    intArrayOf(
                        appContext.getETColor(R.color.gray_darker), this
                    )
                }
            }


            // Without a tint colour the buttons keep the theme's own tint.
            val tintList = colors?.let { ColorStateList(states, it) }

            questionWitAnswers?.answers?.forEach {
                findViewById<RadioGroup>(R.id.itemsRadioGroup).apply {
                    val rB = RadioButton(context)
                    val rBParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )


                    rB.layoutParams = rBParams

                    tintList?.let { CompoundButtonCompat.setButtonTintList(rB, it) }

                    rB.text = it

                    rB.isEnabled = isEnable

                    // Only a checked event stores anything, and only when itemGuid is set. Without
                    // a guid, a click updates neither selectedAnswer nor the prefs.
                    rB.setOnCheckedChangeListener { button, isChecked ->
                        if (isChecked) {
                            itemGuid?.run {
                                selectedAnswer = button.text.toString()
                                CityguidePrefs.addSurvayForGuid(
                                    this,
                                    questionWitAnswers?.question ?: "",
                                    button.text.toString()
                                )
                            }
                        }
                    }

                    addView(rB)

                    // This runs after addView so the RadioGroup tracks the checked child. It also
                    // fires the listener above, which writes the same answer back to the prefs.
                    rB.isChecked = (it == selectedAnswer)
                }
            }
            // On bind the visibility is set directly, and the up arrow takes tintColor while the
            // down arrow does not.
            if (expanded) {
                findViewById<AppCompatImageView>(R.id.arrowImageView).setImageDrawable(
                    appContext.getETDrawable(R.drawable.ic_arrow_up, tintColor)
                )
                findViewById<RadioGroup>(R.id.itemsRadioGroup).visibility = View.VISIBLE
            } else {
                findViewById<AppCompatImageView>(R.id.arrowImageView).setImageDrawable(
                    appContext.getETDrawable(R.drawable.ic_arrow_down)
                )
                findViewById<RadioGroup>(R.id.itemsRadioGroup).visibility = View.GONE
            }
            // A click flips expanded and calls expand or collapse instead of setting visibility,
            // so the arrow and list follow the new state.
            findViewById<LinearLayout>(R.id.titleLinearLayout).setOnClickListener {
                expanded = !expanded

                if (expanded) {
                    findViewById<AppCompatImageView>(R.id.arrowImageView).setImageDrawable(
                        appContext.getETDrawable(R.drawable.ic_arrow_up, tintColor)
                    )
                    findViewById<RadioGroup>(R.id.itemsRadioGroup).expand()
                } else {
                    findViewById<AppCompatImageView>(R.id.arrowImageView).setImageDrawable(
                        appContext.getETDrawable(R.drawable.ic_arrow_down)
                    )
                    findViewById<RadioGroup>(R.id.itemsRadioGroup).collapse()
                }
            }
        }
    }
}
