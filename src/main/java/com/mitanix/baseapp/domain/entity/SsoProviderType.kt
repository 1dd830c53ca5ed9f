/*
 * Lists four provider types, including UNKNOWN; Moshi reads and writes them by constant name.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class SsoProviderType {
    OKTA, AZURE, GOOGLE, UNKNOWN
}
