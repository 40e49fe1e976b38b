/*
 * Shows free parking places as a captioned bar with either a free or a full look. The owner sets
 * value and max before bind runs. bind writes the caption, colours and progress, then corrects the
 * progress after the bar's first layout, so the drawn progress can differ from value.
 */
package cz.jalmevel.cityguide.widget

import android.view.ViewTreeObserver
import android.widget.ProgressBar
import android.widget.TextView

import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.getETColor
import cz.jalmevel.et_kutils.getETDrawable
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class ParkingProgressBarWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {


    override val viewLayoutId = R.layout.widget_parking_progress_bar


    /**
     * Free places; a value of zero or below selects the full look and the text "plno".
     */
    var value: Int = 0
    var max: Int = 100

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        val itemView = holder.itemView

        if(value > 0){
            itemView.findViewById<TextView>(R.id.textView).text = "$value z $max volno"
            itemView.findViewById<ProgressBar>(R.id.progressBar).progressDrawable = getETDrawable(getAppContext(),R.drawable.parking_progress_bar_free)
            itemView.findViewById<TextView>(R.id.textView).setTextColor(getETColor(getAppContext(),R.color.black))
        }else{
            itemView.findViewById<TextView>(R.id.textView).text = "plno"
            itemView.findViewById<TextView>(R.id.textView).setTextColor(getETColor(getAppContext(),R.color.white))
            itemView.findViewById<ProgressBar>(R.id.progressBar).progressDrawable = getETDrawable(getAppContext(),R.drawable.parking_progress_bar_full)
        }
        itemView.findViewById<ProgressBar>(R.id.progressBar).max = max
        itemView.findViewById<ProgressBar>(R.id.progressBar).progress = value

        val vto = itemView.findViewById<ProgressBar>(R.id.progressBar).viewTreeObserver
        if(vto.isAlive){
            // Reads value and max when layout finishes, not when bind ran. It removes itself on
            // the first call, so the correction runs once per bind.
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    itemView.findViewById<ProgressBar>(R.id.progressBar).viewTreeObserver.removeOnGlobalLayoutListener(this)

                    // Once the width is known, keep at least 40dp of the bar filled, or fill it fully when the lot is full
                    val minimumFillPx = getDp(40f)
                    // The floor is the 40dp share of the bar width, scaled to max. For example,
                    // 100 px on a 400 px bar with max 100 gives 25, so a value of 10 is drawn as
                    // 25 while the caption still says 10.
                    var minimumProgress = (minimumFillPx / itemView.findViewById<ProgressBar>(R.id.progressBar).width) * max

                    if((value < minimumProgress) && (value != 0)){
                        itemView.findViewById<ProgressBar>(R.id.progressBar).progress = minimumProgress.toInt()
                    }else if(value == 0){
                        itemView.findViewById<ProgressBar>(R.id.progressBar).progress = max
                    }
                }

            })
        }
    }


}
