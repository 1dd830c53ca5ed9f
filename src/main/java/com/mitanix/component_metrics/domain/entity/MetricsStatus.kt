/*
 * Three status levels, which Moshi reads and writes by constant name.
 */
package com.mitanix.component_metrics.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MetricsStatus {
    RED,
    ORANGE,
    GREEN,
}
