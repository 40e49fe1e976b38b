/*
 * Extends TextWidget's binding with clickable links. After the plain bind, the text is replaced
 * with a Spanned from linkedText(), linkColor is applied when set, and LinkMovementMethod is
 * installed so taps reach the spans. linkedText parses HTML only when the text holds something
 * tag-like and trims trailing whitespace. It linkifies only when no URLSpan exists yet, then swaps
 * each http(s) URLSpan for a ClickableSpan that calls the listener from setOnLinkClick, or a
 * default TextLinkListener.
 */
package cz.jalmevel.et_kutils.widgetBase.widgets

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import cz.jalmevel.et_kutils.R
import cz.jalmevel.et_kutils.html.utils.TextLinkListener

/**
 * Text with clickable links: HTML (links from <a> tags) or plain text (web and e-mail addresses
 * are linked). Web links go to the TextLinkListener set (by default one opening a Custom Tab);
 * other links open in the app the system picks.
 */
class TextWidgetWithChromeTab : TextWidget() {
    /** null keeps the theme's link colour */
    var linkColor: Int? = null
    /** Toolbar colour of the Custom Tab the links open in; null keeps the browser's. */
    var toolbarColor: Int? = null

    private var linkListener: TextLinkListener? = null

    fun setOnLinkClick(listener: TextLinkListener?) {
        linkListener = listener
    }

    override fun bind(holder: DynamicViewHolder) {
        super.bind(holder)
        holder.itemView.findViewById<TextView>(R.id.textView).apply {
            text = linkedText()
            linkColor?.let { setLinkTextColor(it) }
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun linkedText(): Spanned {
        val s = SpannableStringBuilder(
            if (HTML_TAG.containsMatchIn(text)) HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY) else text
        )
        // Trailing whitespace is cut, such as the newlines fromHtml leaves after a closing block
        // tag like </p>, which would otherwise add blank lines below the text.
        while (s.isNotEmpty() && s.last().isWhitespace()) s.delete(s.length - 1, s.length)
        // Links from <a> tags take precedence: Linkify runs only when there is no URLSpan at all.
        // So HTML with a single <a> leaves any bare address in its body unlinked.
        if (s.getSpans(0, s.length, URLSpan::class.java).isEmpty()) {
            Linkify.addLinks(s, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES)
        }
        // With no listener set, a new default TextLinkListener is made on each call.
        val listener = linkListener ?: TextLinkListener(this)
        for (span in s.getSpans(0, s.length, URLSpan::class.java)) {
            // Only URLs starting with http, which includes https, are rerouted. mailto: and other
            // links stay URLSpans, which open in the app the system picks.
            if (!span.url.startsWith("http")) continue
            val start = s.getSpanStart(span)
            val end = s.getSpanEnd(span)
            // The span's range is read before removal, because getSpanStart returns -1 once the
            // span is gone.
            s.removeSpan(span)
            s.setSpan(object : ClickableSpan() {
                // The click passes the url of the removed URLSpan, captured by the closure.
                override fun onClick(widget: View) = listener.onLinkClick(span.url)
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return s
    }

    private companion object {
        /**
         * Matches '<', an optional '/', a letter, then anything up to '>'. For example, "a < b"
         * has no match, but "x <y and z> w" matches and is parsed as HTML.
         */
        val HTML_TAG = Regex("</?[a-zA-Z][^>]*>")
    }
}
