/*
 * Four directions, each naming a side to start from and end at.
 */
package com.github.syvania.shimmer

enum class Direction {
    LeftToRight,
    TopToBottom,
    RightToLeft,
    BottomToTop
}
