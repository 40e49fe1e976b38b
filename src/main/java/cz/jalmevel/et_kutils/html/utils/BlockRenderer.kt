/*
 * Turns a block JSON document into widget rows. getWidgetsFromJson walks the "blocks" array in
 * order, and widget maps each block by its "type" to one widget. Paragraphs and lists share
 * linkedText, so their links open through TextLinkListener. Blocks that map to null are dropped,
 * so the result may be shorter than the array.
 */
package cz.jalmevel.et_kutils.html.utils

import android.graphics.Typeface

import androidx.core.text.HtmlCompat

import cz.jalmevel.et_kutils.Defaults
import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.getDp
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.MyDynamicWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidgetWithChromeTab

import org.json.JSONObject

/**
 * Widgets for block JSON (see HTMLParser): paragraphs and lists as text with links, headers as
 * bold text, images, delimiters as separator lines. Unknown block types are skipped.
 */
object BlockRenderer {

    fun getWidgetsFromJson(json: String): List<MyDynamicWidget<*>> {
        // Invalid JSON throws from the JSONObject constructor. A document without a "blocks" array
        // gives an empty list.
        val blocks = JSONObject(json).optJSONArray("blocks") ?: return emptyList()
        return (0 until blocks.length()).mapNotNull { widget(blocks.getJSONObject(it)) }
    }

    private fun widget(block: JSONObject): MyDynamicWidget<*>? {
        // A block without "data" reads from an empty object, so every opt call falls back to "" or
        // 0.
        val data = block.optJSONObject("data") ?: JSONObject()
        return when (block.optString("type")) {
            "paragraph" -> linkedText(data.optString("text"))
            "header" -> TextWidget().apply {
                // Markup is stripped to plain text and the result is trimmed.
                text = HtmlCompat.fromHtml(data.optString("text"), HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim()
                typeface = Typeface.BOLD
                // A missing or unknown level reads as 0 and gets 18.
                textSizePx = getDp(when (data.optInt("level")) { 1 -> 24f; 2 -> 20f; else -> 18f })
                paddingBottomPx = 0
            }
            "list" -> {
                // A list without items is skipped.
                val items = data.optJSONArray("items") ?: return null
                val ordered = data.optString("style") == "ordered"
                // All items become one HTML text, one item per line. For example, ["a","b"] with
                // the ordered style gives "1. a<br>2. b"; any other style prefixes each item with
                // a bullet.
                linkedText((0 until items.length()).joinToString("<br>") {
                    (if (ordered) "${it + 1}. " else "\u2022 ") + items.optString(it)
                })
            }
            "image" -> ImageWidget().apply {
                // The fallback applies only when there is no "file" object. A "file" without "url"
                // gives "".
                url = data.optJSONObject("file")?.optString("url") ?: data.optString("url")
            }
            "delimiter" -> SpaceWidget().apply {
                heightPx = getDp(1)
                color = R.color.kutils_separator
                marginLeftPx = Defaults.paddingLeft
                marginRightPx = Defaults.paddingRight
            }
            else -> null
        }
    }

    private fun linkedText(html: String) = TextWidgetWithChromeTab().apply {
        text = html
        linespacingMultiplier = 1.5f
        setOnLinkClick(TextLinkListener(this))
    }
}
