package com.mitanix.feature_report.data.json.request

import androidx.annotation.Keep
import reflect.b_2

/**
 * Every field lacks a default, so the adapter requires all three keys.
 */
@b_2(generateAdapter = true)
@Keep
data class CreateServiceTicketRequestJson(
    val author_id: String,
    val description: String,
    val files: List<String>
)
