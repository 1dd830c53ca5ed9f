package com.mitanix.feature_auth.data.json.response

import androidx.annotation.Keep
import com.mitanix.feature_auth.data.json.entity.AgreementJson
import reflect.b_2

/**
 * A single required property with no default value.
 */
@b_2(generateAdapter = true)
@Keep
data class ShowAgreementResponseJson(
  val agreement: AgreementJson
)
