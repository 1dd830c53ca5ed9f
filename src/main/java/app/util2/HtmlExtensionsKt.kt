package app.util2

import android.text.Html
import android.text.Spanned

/**
 * Parses an HTML string and converts it into a styled [Spanned] object
 * using the FROM_HTML_MODE_COMPACT flag.
 *
 * Example usage:
 *
 * textView.text = htmlString.fromHtml()
 *
 * @return A [Spanned] object containing formatted content from the input HTML string.
 */
fun String.fromHtml(): Spanned = Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
