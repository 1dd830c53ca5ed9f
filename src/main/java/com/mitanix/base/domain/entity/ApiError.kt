/*
 * Holds an API error with optional code, error text and user message; httpResponseCode is a var
 * that defaults to null and can be set after construction.
 */
package com.mitanix.base.domain.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ApiError(
    val code: Int?,
    val error: String?,
    val user_message: String?,
    var httpResponseCode: Int? = null) {

    override fun toString(): String {
        return "code: $code\n" +
                "error: $error\n" +
                "message: $user_message"
    }

    companion object {
        /**
         * Fallback error with only the error text set, so code, user_message and httpResponseCode
         * are all null.
         */
        fun unknownError() = ApiError(null, "unknown api error", null)
    }
}
