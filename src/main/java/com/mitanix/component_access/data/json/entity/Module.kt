/*
 * Holds an optional module name read from and written to JSON.
 */
package com.mitanix.component_access.data.json.entity

import com.squareup.moshi.JsonClass
import androidx.annotation.Keep

@JsonClass(generateAdapter = true)
@Keep
data class Module(
    val name: String?
)
