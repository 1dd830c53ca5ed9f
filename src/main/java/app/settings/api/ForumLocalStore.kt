package app.settings.api

import com.mitanix.component_settings.data.json.response.GetSettingsResponseJson
import retrofit2.Call
import retrofit2.http.GET

/** The building's settings (registration, modules, tutorial) that the app reads at start. */
interface ForumLocalStore {
    @GET("settings")
    fun fetchSettings(): Call<GetSettingsResponseJson>
}
