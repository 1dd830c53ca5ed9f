/*
 * Holds four optional settings strings from JSON. Its one helper sends a given link to either the
 * mail handler or the browser.
 */
package com.mitanix.component_destination.data.json.response

import android.content.Context
import androidx.annotation.Keep
import app.util.ensureHttpPrefix
import app.util.isValidEmail
import app.util.openUrl
import app.util.sendEmail
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@Keep
@JsonClass(generateAdapter = true)
data class DestinationSettings(
    @Json(name = "visa_information") val visaInformation: String?,
    @Json(name = "travel_advice") val travelAdvice: String?,
    @Json(name = "request_access") val requestAccess: String?,
    @Json(name = "travel_guidance") val travelGuidance: String?
) : Serializable {

    // E-mail addresses open a mail composer, anything else is opened as a web link.
    fun sendEmailWebRequest(context: Context, link: String) {
        // The link can be any string the caller passes, not only one of these fields, and
        // isValidEmail alone picks the branch.
        if (isValidEmail(link)) {
            context.sendEmail(link)
        } else {
            context.openUrl(ensureHttpPrefix(link))
        }
    }
}
