/*
 * The two agreement kinds, mapped by Moshi's built-in enum handling.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class UserAgreementType {
	PRIVACY,
	TERMS
}
