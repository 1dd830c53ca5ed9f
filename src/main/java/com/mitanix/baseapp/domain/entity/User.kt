/*
 * Holds a user's profile, agreement flags, permissions and card request status as read from JSON
 * by Moshi. From these fields it derives two display strings: professionLabel joins profession and
 * company name, and displayName falls back from name to surname to email.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass
import app.util.hasText

@JsonClass(generateAdapter = true)
data class User(
	val id: Long,
	val uuid: String?,
	val email: String?,
	val name: String?,
	val surname: String?,
	val profession: String? = null,
	val company: Company? = null,
	val buildingId: Long? = null,
	val buildingName: String? = null,
	val locationId: Long? = null,
	val locationName: String? = null,
	val agreementsPrivacy: Boolean = false,
	val agreementsTerms: Boolean = false,
	val verified: Boolean? = false,
	val image: Image? = null,
	val permissions: UserPermissions,
	var virtualCardRequestStatus: VirtualCardRequestStatus?
) {

	val professionLabel: String?
		get() {
			return if (profession.hasText() && company?.name.hasText()) {
				"$profession, ${company!!.name}"
			} else if (company?.name.hasText()) {
				company!!.name
			} else {
				null
			}
		}

	val displayName: String?
		get() {
			return if (name.hasText()) {
				// Only a null surname is left out; any other surname is appended after a space.
				if (surname == null) name else "$name $surname"
			} else if (surname.hasText()) {
				surname
			} else if (email.hasText()) {
				email
			} else {
				null
			}
		}
}
