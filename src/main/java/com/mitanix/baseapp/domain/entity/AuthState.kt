/*
 * Lists the sign-in and verification stages. needLogin covers exactly DEFAULT and ANONYMOUS, and
 * isSignedIn covers every other stage, so the two are always opposite.
 */
package com.mitanix.baseapp.domain.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class AuthState {
    DEFAULT,
    ANONYMOUS,
    SIGNED_IN,
    MANUAL_VERIFICATION_WAITING,
    MANUAL_VERIFICATION_REQUIRED,
    VERIFIED,
    NOT_VERIFIED;

    fun isSignedIn(): Boolean =
        when (this) {
            SIGNED_IN,
            MANUAL_VERIFICATION_WAITING,
            MANUAL_VERIFICATION_REQUIRED,
            VERIFIED,
            NOT_VERIFIED -> true
            else -> false
        }

    fun needLogin(): Boolean = this in listOf(DEFAULT, ANONYMOUS)

    /**
     * Both NOT_VERIFIED and MANUAL_VERIFICATION_REQUIRED count here, while SIGNED_IN and VERIFIED
     * do not.
     */
    fun notVerified(): Boolean = this in listOf(
        NOT_VERIFIED,
        MANUAL_VERIFICATION_REQUIRED
    )

    fun verificationWaiting(): Boolean = this in listOf(
        MANUAL_VERIFICATION_WAITING
    )
}
