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
     * Differences truncate toward zero, so x 2.0 against 1.5 yields 0 and y is never consulted.
     */
    override fun compareTo(other: Point2D): Int {
        if (x == other.x) return (y - other.y).toInt()
        return (x - other.x).toInt()
    }
}
