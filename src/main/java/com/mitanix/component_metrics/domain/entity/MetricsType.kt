/*
 * Four metric kinds, which Moshi reads and writes by constant name.
 */
package com.mitanix.component_metrics.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MetricsType {
    NUMBER_ONLY,
    STATUS_ONLY,
    BOTH,
    EMPTY,
}
