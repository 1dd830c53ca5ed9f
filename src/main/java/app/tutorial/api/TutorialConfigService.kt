package app.tutorial.api

import com.mitanix.feature_tutorial.data.json.response.GetTutorialConfigJson
import bs.ApiCall
import ds.GET

interface TutorialConfigService {

    /**
     * Takes no arguments, so every call requests the same "tutorials" path.
     */
    @GET("tutorials")
    fun fetchTutorialConfig(): ApiCall<GetTutorialConfigJson>
}
