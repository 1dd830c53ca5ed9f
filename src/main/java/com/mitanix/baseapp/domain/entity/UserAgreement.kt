/*
 * Pairs an agreement type with its validity, which is false when absent.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserAgreement(
	val type: UserAgreementType,
	val isValid: Boolean = false
)
