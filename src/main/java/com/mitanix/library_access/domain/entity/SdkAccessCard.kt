/*
 * Card data handled by Moshi. Equality and hashing use only cardNumber and activated, so cards
 * differing only in beginDate or endDate compare equal.
 */
package com.mitanix.library_access.domain.entity

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import org.joda.time.DateTime

@JsonClass(generateAdapter = true)
@Keep
data class SdkAccessCard(
    var cardNumber: String,
    val activated: Boolean?,
    val beginDate: DateTime?,
    val endDate: DateTime?,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SdkAccessCard

        if (activated != other.activated) return false
        if (cardNumber != other.cardNumber) return false

        return true
    }

    override fun hashCode(): Int {
        // activated is nullable; a null hashes to 0.
        var result = activated.hashCode()
        result = 31 * result + cardNumber.hashCode()
        return result
    }

    override fun toString(): String {
        return "SdkAccessCard(cardNumber=$cardNumber, activated=$activated, beginDate=$beginDate, endDate=$endDate)"
    }
}
