/*
 * Two repeat modes: start over, or run back in reverse.
 */
package com.github.syvania.shimmer

internal enum class RepeatMode {
    RESTART,
    REVERSE
}
