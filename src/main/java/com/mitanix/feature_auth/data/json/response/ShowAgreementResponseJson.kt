/*
 * Holds the agreement object from a response body; Moshi generates its JSON adapter.
 */
package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_auth.data.json.entity.AgreementJson
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class ShowAgreementResponseJson(
  val agreement: AgreementJson
)
