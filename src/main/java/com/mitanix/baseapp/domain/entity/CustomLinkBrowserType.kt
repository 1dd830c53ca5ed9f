package com.mitanix.baseapp.domain.entity

/**
 * Only two modes exist, so a when over this enum needs no else branch.
 */
enum class CustomLinkBrowserType {
    /** System browser */
    SYSTEM,

    /** Embedded browser */
    EMBEDDED
}
