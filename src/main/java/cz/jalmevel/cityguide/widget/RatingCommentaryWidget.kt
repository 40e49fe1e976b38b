/*
 * Lists the comments of the item named by guid, loading them on the first bind and again on
 * demand. bind keeps the last holder so that reaload can fetch again without a new bind. Each
 * fetch stores its result in commentaryList and redraws through refreshView. A null list shows the
 * refresh row, which fetches again when tapped.
 */
package cz.jalmevel.cityguide.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.iarcuschin.simpleratingbar.SimpleRatingBar

import cz.jalmevel.cityguide.MainActivity
import cz.jalmevel.cityguide.R
import cz.jalmevel.cityguide.preparator.RatingComment
import cz.jalmevel.cityguide.preparator.RatingRepository
import cz.jalmevel.et_kutils.getAppContext
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.et_kutils.visible
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

class RatingCommentaryWidget : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {

    var lastHolder:MyDynamicWidget.DynamicViewHolder? = null

    override val viewLayoutId = R.layout.widget_commentary_rating

    var guid:String? = null
    /**
     * Null until a fetch finishes with data; an empty list still counts as loaded and shows the
     * no-rating text.
     */
    var commentaryList:List<RatingComment>? = null

    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        lastHolder = holder
        if(commentaryList == null){
            getRatingCommentary(holder)
        }else{
           refreshView(holder)
        }
    }

    /**
     * Does nothing while guid is null, and in that case the refresh tap is not wired either. The
     * view's context must be a MainActivity, or the cast throws.
     */
    fun getRatingCommentary(holder: MyDynamicWidget.DynamicViewHolder){
        val view = holder.itemView
        guid?.let {

            val data = RatingRepository().ratingComments(it)
            observeOnceWhenFinished(data,view.context as MainActivity,Observer<Resource<List<RatingComment>>> { resource ->
                commentaryList = resource.data
                refreshView(holder)
            })

            view.findViewById<LinearLayout>(R.id.refreshLayout).setOnClickListener {
                getRatingCommentary(holder)
            }
        }
    }

    fun reaload(){
        lastHolder?.let {
            getRatingCommentary(it)
        }
    }

    fun refreshView(holder: MyDynamicWidget.DynamicViewHolder){
        val view = holder.itemView
        view.findViewById<LinearLayout>(R.id.contentLinearLayout)?.let {
            it.visible(commentaryList != null)
        }
        view.findViewById<LinearLayout>(R.id.refreshLayout)?.let {
            it.visible(commentaryList == null)
        }

        // A null list gives a null size, so this text stays hidden until an empty list arrives.
        view.findViewById<TextView>(R.id.noRatingTextView).visible(commentaryList?.size == 0)

        // Cleared first so that a redraw replaces the rows instead of appending to the previous
        // ones.
        view.findViewById<LinearLayout>(R.id.contentLinearLayout)?.removeAllViews()

        commentaryList?.forEach {comment ->
            val inflater = getAppContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE
            ) as LayoutInflater?

            val commentView = inflater?.inflate(R.layout.layout_rating_comment,null)
            commentView?.findViewById<TextView>(R.id.descriptionTextView)?.let {
                it.text = comment.description
            }

            commentView?.findViewById<SimpleRatingBar>(R.id.ratingBar)?.let{
                // A comment without a rating shows zero stars.
                it.rating = comment.rating?.toFloat() ?: 0f
            }

            commentView?.findViewById<TextView>(R.id.dateTexView)?.let {
                it.text = comment.createdAtText
            }
            view.findViewById<LinearLayout>(R.id.contentLinearLayout)?.addView(commentView)
        }
    }
}
