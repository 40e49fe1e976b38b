package cz.jalmevel.et_kutils.defects

import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes

import cz.jalmevel.et_kutils.GlideApp
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget

/**
 * Rows of the defect list.
 */
class DefectWidgetFactory {

    /**
     * Thumbnail, title, subtitle and time of the defect.
     */
    fun getDefectListWidget(defect: Defect, onClick: () -> Unit): MyDynamicWidget<*> = DefectWidget(defect).apply {
        setOnClickListener { onClick() }
    }

    /**
     * The icon above a "no defects" text; a click is meant to start a new report.
     */
    fun getNoDefectsWidget(@DrawableRes icon: Int, onClick: () -> Unit): MyDynamicWidget<*> = NoDefectsWidget(icon).apply {
        setOnClickListener { onClick() }
    }

    private class DefectWidget(val defect: Defect) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
        override val viewLayoutId = R.layout.kutils_widget_defect

        override fun bind(holder: DynamicViewHolder) {
            bindDefault(holder)
            val v = holder.itemView
            v.findViewById<TextView>(R.id.titleTextView).text = defect.title ?: ""
            v.findViewById<TextView>(R.id.subtitleTextView).text = defect.subtitle ?: defect.address ?: ""
            v.findViewById<TextView>(R.id.timeTextView).text = defect.time ?: ""
            val image = v.findViewById<ImageView>(R.id.imageView)
            GlideApp.with(image).load(defect.thumbnailPath ?: defect.imagePath)
                .placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(image)
        }
    }

    private class NoDefectsWidget(@DrawableRes val icon: Int) : MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
        override val viewLayoutId = R.layout.kutils_widget_no_defects

        override fun bind(holder: DynamicViewHolder) {
            bindDefault(holder)
            holder.itemView.findViewById<ImageView>(R.id.imageView).setImageResource(icon)
        }
    }
}
