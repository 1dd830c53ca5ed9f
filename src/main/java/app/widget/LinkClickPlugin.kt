package app.widget

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Layout
import android.text.Spanned
import android.text.style.CharacterStyle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.core.spans.HeadingSpan

class LinkClickPlugin(
    private val content: TextView,
    private val scrollView: ScrollView,
    private val context: Context
) : AbstractMarkwonPlugin() {

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        super.configureConfiguration(builder)
        builder.linkResolver { v, link -> onLinkClick(v, link) }
    }

    // Anchor links scroll to the matching text, anything else is opened externally.
    private fun onLinkClick(v: View, link: String) {
        if (link.startsWith("#")) {
            val token = link.substring(1)
            // Strips leading digits and one trailing dot, then dashes become spaces:
            // "#2-see-also." gives "see also".
            val numbering = "^\\d+".toRegex().replace(token, "").removeSuffix(".")
            val footnote = numbering.replace("-", " ").trim()
            val layout: Layout = content.getLayout()
            val range = findMatchingSpan(content, content.text.toString(), footnote)
            if (range != null && range.first != -1) {
                scrollView.smoothScrollTo(
                    0,
                    layout.getLineTop(layout.getLineForOffset(range.first))
                )
            }
        } else {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // No installed app can open this link; leave it unhandled.
            }
        }
    }

    // Picks the range whose spans carry the lowest positive level; ranges with other spans are taken as they come.
    private fun findActiveSpan(list: List<IntRange>, view: TextView): IntRange? {
        // Stays null when no range has a CharacterStyle span, including for an empty list.
        var closestRef: IntRange? = null
        var minLevel: Int? = null
        list.forEach {
            val spans = (view.text as Spanned).getSpans(it.first, it.last, CharacterStyle::class.java)
            for (span in spans) {
                if (span is HeadingSpan) {
                    val level = span.level
                    // Strict comparison: ties keep the earlier range, and levels of zero or below
                    // are ignored.
                    if (level in 1..<(minLevel ?: Int.MAX_VALUE)) {
                        minLevel = level
                        closestRef = it
                    }
                } else {
                    // Any other span overrides the level choice made so far, so the last such
                    // range wins.
                    closestRef = it
                }
            }
        }
        return closestRef
    }

    // Collects every occurrence of the footnote in the text as a range, starting with the empty range before index 0.
    private fun findMatchingSpan(view: TextView, text: String, footnote: String, ignoreCase: Boolean = true): IntRange? {
        // Search resumes after each match, so overlapping hits are skipped: "ab" in "ab ab" gives
        // -2 until 0, 0 until 2, 3 until 5.
        return findActiveSpan(
            generateSequence(0) { lastIndex ->
                text.indexOf(footnote, lastIndex, ignoreCase).takeIf { it != -1 && footnote.isNotEmpty() }?.let { it + footnote.length }
            }.map { index -> (index - footnote.length) until index }.toList(),
            view
        )
    }
}
