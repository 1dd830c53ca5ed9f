package app.nav

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml

/**
 * Parse a string into a text document (its HTML marks become styles)
 */
fun String.parseDocument(): AnnotatedString {
    // Each call parses afresh, so no parse state carries over.
    return AnnotatedString.fromHtml(this)
}
