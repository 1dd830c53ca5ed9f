/*
 * Checks the Moshi mapping of the settings data, using a plain Moshi instance with no extra
 * adapter factories. The first test reads nested app and module fields from a literal response
 * body. It also expects reading to fail when the body has no data object. The second test writes a
 * Settings object and reads it back, expecting the app, parking and tutorial parts to survive and
 * general to stay null.
 */
package com.mitanix.component_settings

import com.mitanix.component_settings.data.json.response.GetSettingsResponseJson
import com.mitanix.component_settings.domain.entity.ParkingSettingsModule
import com.mitanix.component_settings.domain.entity.Settings
import com.mitanix.component_settings.domain.entity.SettingsApp
import com.mitanix.component_settings.domain.entity.SettingsModules
import com.mitanix.component_settings.domain.entity.TutorialFeature
import com.mitanix.component_settings.domain.entity.TutorialSettingsModule
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SettingsJsonTest {

    private val moshi = Moshi.Builder().build()

    @Test
    fun readsTheSettingsResponse() {
        // minimal_android_version is a string in the JSON and is expected back as a string. The
        // tutorial flags are expected as a map of names to booleans.
        val body = """{"data":{"app":{"minimal_android_version":"20016000"},
            "modules":{"parking":{"enabled":true,"reservation_days_ahead":5},
            "tutorial":{"tutorial_access":true,"tutorial_parking":false}}}}"""

        val data = moshi.adapter(GetSettingsResponseJson::class.java).fromJson(body)!!.data

        assertEquals("20016000", data.app?.minimal_android_version)
        assertEquals(5, data.modules?.parking?.reservation_days_ahead)
        assertEquals(mapOf("tutorial_access" to true, "tutorial_parking" to false), data.modules?.tutorial)
        // A body with no data object must fail with JsonDataException rather than produce a
        // response object.
        assertThrows(JsonDataException::class.java) {
            moshi.adapter(GetSettingsResponseJson::class.java).fromJson("""{"status":"ok"}""")
        }
    }

    @Test
    fun keptSettingsReadBackAsTheyWereWritten() {
        // Only app and modules are set and general is left out, so after the round trip general
        // must read back as null.
        val settings = Settings(
            app = SettingsApp("20016000"),
            modules = SettingsModules(
                parking = ParkingSettingsModule(true, false, 5, null),
                tutorial = TutorialSettingsModule(listOf(TutorialFeature.TUTORIAL_ACCESS))
            )
        )
        val adapter = moshi.adapter(Settings::class.java)

        // The round trip goes through the same adapter, and each part is then compared with
        // equals, so these checks need value equality on the entity types.
        val kept = adapter.fromJson(adapter.toJson(settings))!!

        assertEquals(settings.app, kept.app)
        assertEquals(settings.modules?.parking, kept.modules?.parking)
        assertEquals(settings.modules?.tutorial, kept.modules?.tutorial)
        assertEquals(null, kept.general)
    }
}
