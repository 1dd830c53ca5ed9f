/*
 * Checks how Moshi reads a refresh-token request body: an unknown key is skipped, a missing grant
 * type becomes refresh_token, and a missing refresh_token throws with a message naming the field
 * at the root path $.
 */
package com.mitanix.baseapp.data.json.request

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class RefreshTokenRequestJsonTest {

    private val adapter = Moshi.Builder().build().adapter(RefreshTokenRequestJson::class.java)

    @Test
    fun readsTheBodyAndDefaultsTheGrantType() {
        val json = adapter.fromJson("""{"client_id":"app","refresh_token":"r1","unknown":1}""")

        assertEquals(RefreshTokenRequestJson("app", "r1", "refresh_token"), json)
    }

    @Test
    fun throwsWhenARequiredFieldIsMissing() {
        val error = assertThrows(JsonDataException::class.java) {
            adapter.fromJson("""{"client_id":"app"}""")
        }
        assertEquals("Required value 'refresh_token' missing at $", error.message)
    }
}
