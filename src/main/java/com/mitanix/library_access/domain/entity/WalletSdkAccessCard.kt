/*
 * Pairs two required strings; its JSON adapter reads and writes them under these exact names.
 */
package com.mitanix.library_access.domain.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class WalletSdkAccessCard(
    val cardInstanceId: String,
    val deepLinkId: String
)
