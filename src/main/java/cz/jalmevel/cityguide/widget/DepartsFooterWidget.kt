/*
 * Binds a footer row with a last-update time, a logo and a link built from url. Tapping the logo
 * container opens url through an ACTION_VIEW intent.
 */
package cz.jalmevel.cityguide.widget

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cz.jalmevel.cityguide.R
import cz.jalmevel.et_kutils.toString
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyNoIdDynamicWidget
import java.util.Date

class DepartsFooterWidget: MyNoIdDynamicWidget<MyDynamicWidget.DynamicViewHolder>() {
    override val viewLayoutId = R.layout.widget_departs_footer
    var logo =  R.drawable.icon_ropid
    var date = Date()
    var url = "www.pid.cz"


    override fun bind(holder: MyDynamicWidget.DynamicViewHolder) {
        holder.itemView.apply {
            // The time uses the HH:mm:ss pattern, so 2:05:09 PM shows as "14:05:09".
            findViewById<TextView>(R.id.txtUpdateDate).text = "Poslední aktualizace: ${date.toString("HH:mm:ss")}"
            val link = "<a href=\"${url}\">${url}</a>"
            // Html.FROM_HTML_MODE_COMPACT exists only from API 24. Older devices use the
            // single-argument fromHtml.
            findViewById<TextView>(R.id.txtUrl).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { Html.fromHtml(link, Html.FROM_HTML_MODE_COMPACT) } else { Html.fromHtml(link) }

            findViewById<ImageView>(R.id.imgLogo).setImageResource(logo)

            findViewById<LinearLayout>(R.id.logoContainer).setOnClickListener {
                val address = if (url.startsWith("http")) url else "http://$url"
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(address)))
            }
        }
    }
}
