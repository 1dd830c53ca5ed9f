/*
 * Checks how Moshi reads UserJson: unknown keys are skipped, left-out fields take their defaults,
 * and a missing id or a missing agreement validity throws.
 */
package com.mitanix.baseapp.data.json.entity

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

class UserJsonTest {
    private val adapter = Moshi.Builder().build().adapter(UserJson::class.java)

    @Test
    fun readsTheUserWithItsAgreementsAndDefaultsTheRest() {
        // The extra key is ignored, and has_photo is absent, so it comes back false.
        val user = adapter.fromJson("""{"id":7,"name":"Ada","agreements":[{"type":"privacy","is_valid":true}],"extra":1}""")!!

        assertEquals(UserJson(7, name = "Ada", agreements = listOf(UserAgreementJson("privacy", true))), user)
        assertFalse(user.has_photo)
    }

    @Test
    fun rejectsAUserWithoutIdAndAnAgreementWithoutValidity() {
        assertEquals("Required value 'id' missing at $",
            assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"name":"Ada"}""") }.message)
        // An agreement with a type but no is_valid makes the whole read fail.
        assertThrows(JsonDataException::class.java) { adapter.fromJson("""{"id":1,"agreements":[{"type":"terms"}]}""") }
    }
}
