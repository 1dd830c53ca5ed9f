/*
 * Immutable 2D point with componentwise vector arithmetic, where each operator returns a new
 * Point2D and the data class supplies value equality.
 */
package com.estimote.indoorsdk.internals.algorithm.geometry

import androidx.annotation.Keep

@Keep
data class Point2D(val x: Double, val y: Double) : Comparable<Point2D> {
    operator fun minus(other: Point2D): Point2D {
        return Point2D(x - other.x, y - other.y)
    }

    operator fun plus(other: Point2D): Point2D {
        return Point2D(x + other.x, y + other.y)
    }

    operator fun times(d: Double): Point2D {
        return Point2D(x * d, y * d)
    }

    /**
     * Orders points by x, and by y when x values are equal.
     */
    override fun compareTo(other: Point2D): Int {
        // For (1, 5) against (1, 2) the x values tie, so y decides and the result is positive.
        if (x.compareTo(other.x) == 0) return y.compareTo(other.y)
        return x.compareTo(other.x)
    }
}
