/*
 * Converts HTML in one pass over the tags a regex finds, gathering the text between them into a
 * buffer that flush turns into a block. Where flushed text goes depends on two pieces of state: an
 * open list takes it as an item, else a nonzero header level makes it a header, else it becomes a
 * paragraph. Block tags flush before changing that state, so text on either side lands in separate
 * blocks.
 */
package cz.jalmevel.et_kutils.html.parser

import org.json.JSONArray
import org.json.JSONObject

/**
 * Turns HTML into block JSON, {"blocks":[{"type":..,"data":{..}},..]}, the form BlockRenderer
 * shows. Blocks: paragraph (text: inline HTML, e.g. links and bold, kept), header (text, level),
 * list (style ordered/unordered, items), image (file.url) and delimiter (hr). Text outside
 * block tags becomes paragraphs; nested lists are flattened.
 */
class HTMLParser {

    fun parseToString(html: String): String {
        val blocks = JSONArray()
        val text = StringBuilder()
        var headerLevel = 0
        var listItems: JSONArray? = null
        var ordered = false

        // Empties the buffer into one block; whitespace-only text makes none. An open list wins
        // over a header, so <ul><li><h2>A</h2></ul> puts A among the items.
        fun flush() {
            val t = text.toString().trim()
            text.setLength(0)
            if (t.isEmpty()) return
            val items = listItems
            when {
                items != null -> items.put(t)
                headerLevel > 0 -> blocks.put(block("header", JSONObject().put("text", t).put("level", headerLevel)))
                else -> blocks.put(block("paragraph", JSONObject().put("text", t)))
            }
        }

        val source = html.replace(COMMENT, "")
        var pos = 0
        for (tag in TAG.findAll(source)) {
            // Whitespace runs collapse to one space, so "a\n   b" becomes "a b".
            text.append(source.substring(pos, tag.range.first).replace(WHITESPACE, " "))
            pos = tag.range.last + 1
            val closing = tag.groupValues[1] == "/"
            val name = tag.groupValues[2].lowercase()
            when {
                name == "p" || name == "div" || name == "li" -> flush()
                name.length == 2 && name[0] == 'h' && name[1] in '1'..'6' -> {
                    flush()
                    // name[1] - '0' gives the level, e.g. h3 gives 3; any closing header resets it
                    // to 0.
                    headerLevel = if (closing) 0 else name[1] - '0'
                }
                name == "ul" || name == "ol" -> {
                    flush()
                    val items = listItems
                    // Lists do not nest: in <ul><li>a<ul><li>b</ul><li>c</ul> the inner close
                    // emits the list [a, b] and c becomes a paragraph.
                    if (closing && items != null) {
                        val style = if (ordered) "ordered" else "unordered"
                        blocks.put(block("list", JSONObject().put("style", style).put("items", items)))
                        listItems = null
                    } else if (!closing && items == null) {
                        listItems = JSONArray()
                        ordered = name == "ol"
                    }
                }
                name == "img" -> {
                    flush()
                    // Only a quoted src yields an image block.
                    SRC.find(tag.groupValues[3])?.let {
                        blocks.put(block("image", JSONObject().put("file", JSONObject().put("url", it.groupValues[1]))))
                    }
                }
                name == "hr" -> {
                    flush()
                    blocks.put(block("delimiter", JSONObject()))
                }
                // Any br form, such as <br/>, is written as <br>.
                name == "br" -> text.append("<br>")
                else -> text.append(tag.value)
            }
        }
        text.append(source.substring(pos).replace(WHITESPACE, " "))
        flush()
        return JSONObject().put("blocks", blocks).toString()
    }

    private fun block(type: String, data: JSONObject) = JSONObject().put("type", type).put("data", data)

    private companion object {
        // A tag name must start with a letter, so "a < b" and "<!DOCTYPE" stay in the text.
        val TAG = Regex("<(/?)([a-zA-Z][a-zA-Z0-9]*)([^>]*)>")
        val COMMENT = Regex("<!--.*?-->", RegexOption.DOT_MATCHES_ALL)
        val SRC = Regex("src\\s*=\\s*[\"']([^\"']*)[\"']", RegexOption.IGNORE_CASE)
        val WHITESPACE = Regex("\\s+")
    }
}
