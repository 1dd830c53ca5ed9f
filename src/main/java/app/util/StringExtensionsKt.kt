package app.util

/**
 * True when the string holds at least one character that is not white space.
 */
fun String?.hasText(): Boolean = !isNullOrBlank()
