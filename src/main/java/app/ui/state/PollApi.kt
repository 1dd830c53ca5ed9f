/*
 * Declares the Retrofit calls for polls: one posts a vote for a poll and the other fetches a
 * limited list of polls. Each method returns a Call that the caller must execute or enqueue.
 */
package app.ui.state

import com.mitanix.component_poll.data.json.request.CreatePollAnswerRequestJson
import com.mitanix.component_poll.data.json.response.CreatePollResponseJson
import com.mitanix.component_poll.data.json.response.GetPollsResponseJson
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface PollApi {
    /**
     * The pollId argument fills the questionId path segment.
     */
    @POST("polls/{questionId}/vote")
    fun submitVote(
        @Path("questionId") pollId: Long,
        @Body body: CreatePollAnswerRequestJson
    ): Call<CreatePollResponseJson>

    @GET("polls")
    fun getPolls(
        @Query("limit") limit: Int
    ): Call<GetPollsResponseJson>

}
