/*
 * Maps the challenge-code response into a Token, copying the access token, refresh token and
 * expiry unchanged. toEntity forwards to mapToEntity.
 */
package auth

import app.converter.Transformer
import com.mitanix.baseapp.domain.entity.Token
import com.mitanix.feature_auth.data.json.response.ResponseChallengeCodeResponseJson

object TokenMapper : Transformer<ResponseChallengeCodeResponseJson, Token> {
    override fun toEntity(json: ResponseChallengeCodeResponseJson): Token = mapToEntity(json)

    override fun toJson(entity: Token): ResponseChallengeCodeResponseJson = mapToJson(entity)


    /**
     * expires is not converted, so it keeps whatever unit and form the response carries.
     */
    fun mapToEntity(json: ResponseChallengeCodeResponseJson) = Token(
        accessToken = json.access_token,
        refreshToken = json.refresh_token,
        expires = json.expires
    )

    fun mapToJson(entity: Token): ResponseChallengeCodeResponseJson = TODO()
}
