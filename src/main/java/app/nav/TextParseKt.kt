package app.nav

import v2.TextDocument

/**
 * Parse a string into a [TextDocument]
 */
fun String.parseDocument(): TextDocument {
    // Each call uses a fresh builder, so no parse state carries over.
    val builder = TextDocument.Builder()
    builder.parse(this)
    return builder.build()
}
