/*
 * Shows an item's average rating and rating count, fetched by guid when either is missing at bind.
 * getRating shows a progress frame while the resource is loading, then stores the result and calls
 * refreshView. refreshView chooses among the rating row, the no-rating text and the refresh row
 * based on rating and count. lastHolder lets reload fetch again without a new bind.
 */
package cz.jalmevel.cityguide.widget

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.iarcuschin.simpleratingbar.SimpleRatingBar

import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.preparator.Rating
import cz.jalmevel.cityguide.preparator.RatingRepository
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class RatingWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var lastHolder:MyDynamicWidget.DynamicViewHolder? = null

    override val viewLayoutId = R.layout.widget_rating

    var guid:String? = null
    var rating:Float? = null
    var count:Int? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        lastHolder = holder
        val view = holder.itemView

        // If either value is missing, a fetch starts. With both present, the progress frame is
        // hidden and the stored values are drawn directly.
        if((rating == null) || (count == null)){
            getRating(holder)
        }else{
            view.findViewById<LinearLayout>(R.id.progressBarFrameLayout)?.let { layout ->
                layout.visible(false)
            }
            refreshView(holder)
        }
        // Wired on every bind, even when guid is null, in which case a tap does nothing.
        view.findViewById<LinearLayout>(R.id.refreshLayout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                getRating(holder)
            }
        })
    }

    fun reload(){
        lastHolder?.let {
            getRating(it)
        }
    }

    fun getRating(holder:MyDynamicWidget.DynamicViewHolder){

        val view = holder.itemView
        guid?.let {

            val data = RatingRepository().rating(it)
            observeOnceWhenFinished(data,view.context as MainActivity,object : Observer<cz.jalmevel.et_kutils.network.vo.Resource<Rating>>{
                override fun onChanged(it: cz.jalmevel.et_kutils.network.vo.Resource<Rating>) {
                    if(it.status == cz.jalmevel.et_kutils.network.vo.Status.LOADING){
                        view.findViewById<LinearLayout>(R.id.progressBarFrameLayout)?.let {
                            it.visible(true)
                        }
                        view.findViewById<LinearLayout>(R.id.refreshLayout)?.let {
                            it.visible(false)
                        }
                    }else{
                        view.findViewById<LinearLayout>(R.id.progressBarFrameLayout).visible(false)
                        // Every non-loading state lands here. Missing data sets both fields to
                        // null, which brings the refresh row back.
                        rating = it.data?.avgRating
                        count = it.data?.count
                        refreshView(holder)
                    }
                }
            })
        }
    }

    fun refreshView(holder:MyDynamicWidget.DynamicViewHolder){
        val view = holder.itemView
        view.findViewById<SimpleRatingBar>(R.id.ratingBar)?.let {
            it.rating = rating ?: 0f
        }
        view.findViewById<TextView>(R.id.countTextView)?.let {
            // A missing count shows as "0x".
            it.text = (count ?: 0).toString() + "x"
        }

        view.findViewById<TextView>(R.id.noRatinTextWidget)?.let {
            // Shown for a zero average, or for a non-zero or null average with count 0. For
            // example, rating 4.5 with count 0 shows it, while rating null with count null hides
            // it.
            it.visible( if(rating != 0.0f){
                count == 0
            }else{
                true
            })
        }

        view.findViewById<LinearLayout>(R.id.refreshLayout)?.let {
            it.visible(rating == null || count == null)
        }

        view.findViewById<LinearLayout>(R.id.ratingLayout)?.let {
            // The stars show only when both values are present and non-zero. In every other case,
            // the no-rating text, the refresh row or both are visible instead.
            it.visible(rating != null && count != null && ((rating != 0.0f)&&(count != 0)))
        }
    }
}
