/*
 * Adds two public checks on b_2<c_2.a_2>, each passing a different c_2.a_2 value to o through its
 * own private helper.
 */
package app.constraint

import androidx.work.c_2
import androidx.work.impl.utils.futures.b_2
import logging.WorkLogger

internal val TAG: String = WorkLogger.tagWithPrefix("ConstraintTrkngWrkr")

fun b_2<c_2.a_2>.isNetworkConstrained(): Boolean = hasNetworkConstraint()

fun b_2<c_2.a_2>.isBatteryConstrained(): Boolean = hasBatteryConstraint()

private fun b_2<c_2.a_2>.hasNetworkConstraint(): Boolean = o(c_2.a_2.a())

private fun b_2<c_2.a_2>.hasBatteryConstraint(): Boolean = o(c_2.a_2.d())
