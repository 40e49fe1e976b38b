/*
 * Turns HTML into widgets in two steps: HTMLParser produces an intermediate string, and
 * BlockRenderer makes widgets from it. The test then checks the resulting text widgets and the
 * final image widget.
 */
package cz.jalmevel.et_kutils.html

import cz.jalmevel.et_kutils.html.parser.HTMLParser
import cz.jalmevel.et_kutils.html.utils.BlockRenderer
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HtmlToWidgetsTest {

    @Test
    fun htmlBecomesTextWidgets() {
        val html = "<h2>Title &amp; more</h2>\n<p>Hello <a href=\"https://x.cz\">link</a></p>loose<br>text" +
                "<ul><li>one</li><li>two</li></ul><img src=\"https://x.cz/a.png\">"
        val widgets = BlockRenderer.getWidgetsFromJson(HTMLParser().parseToString(html))
        // The heading entity is decoded, inline links stay as markup, and loose text keeps its br.
        // List items become bullet lines joined by br.
        assertEquals(
            listOf("Title & more", "Hello <a href=\"https://x.cz\">link</a>", "loose<br>text", "\u2022 one<br>\u2022 two"),
            widgets.filterIsInstance<TextWidget>().map { it.text }
        )
        assertEquals("https://x.cz/a.png", (widgets.last() as ImageWidget).url)
    }
}
