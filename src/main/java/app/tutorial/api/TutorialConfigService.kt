/*
 * Retrofit endpoint fetching tutorial configuration, parsed into GetTutorialConfigJson.
 */
package app.tutorial.api

import com.mitanix.feature_tutorial.data.json.response.GetTutorialConfigJson
import retrofit2.Call
import retrofit2.http.GET

interface TutorialConfigService {

    /**
     * Relative path, resolved against the Retrofit base URL.
     */
    @GET("tutorials")
    fun fetchTutorialConfig(): Call<GetTutorialConfigJson>
}
