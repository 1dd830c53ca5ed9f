package auth

import app.converter.Transformer
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.feature_auth.data.json.response.ResponseChallengeCodeResponseJson

object TokenMapper : Transformer {
    /**
     * Throws if the object is null or not a ResponseChallengeCodeResponseJson.
     */
    override fun apply(`object`: Any?): Token? = mapToEntity(`object` as ResponseChallengeCodeResponseJson)

    override fun invert(`object`: Any?): ResponseChallengeCodeResponseJson? = mapToJson(`object` as Token)


    /**
     * expires is copied unchanged, with no unit conversion.
     */
    fun mapToEntity(json: ResponseChallengeCodeResponseJson) = Token(
        accessToken = json.access_token,
        refreshToken = json.refresh_token,
        expires = json.expires
    )

    fun mapToJson(entity: Token): ResponseChallengeCodeResponseJson = TODO()
}
