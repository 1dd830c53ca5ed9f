package com.mitanix.baseapp.domain.entity

import reflect.JsonClass

/**
 * generateAdapter = false asks for no generated adapter for these constants.
 */
@JsonClass(generateAdapter = false)
enum class SsoProviderType {
    OKTA, AZURE, GOOGLE, UNKNOWN
}
