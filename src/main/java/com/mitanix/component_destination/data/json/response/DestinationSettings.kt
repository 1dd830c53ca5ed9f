package com.mitanix.component_destination.data.json.response

import android.content.Context
import androidx.annotation.Keep
import intents.openUrl
import jsonannotations.JsonModel
import jsonannotations.JsonName
import linkutils.ensureHttpPrefix
import linkutils.isValidEmail
import linkutils.sendEmail
import java.io.Serializable

/**
 * All four fields are optional, so the adapter builds an instance from an object with no known
 * keys, leaving every field null.
 */
@Keep
@JsonModel(generateAdapter = true)
data class DestinationSettings(
    @JsonName(name = "visa_information") val visaInformation: String?,
    @JsonName(name = "travel_advice") val travelAdvice: String?,
    @JsonName(name = "request_access") val requestAccess: String?,
    @JsonName(name = "travel_guidance") val travelGuidance: String?
) : Serializable {

    // E-mail addresses open a mail composer, anything else is opened as a web link.
    fun sendEmailWebRequest(context: Context, link: String) {
        if (link.isValidEmail()) {
            context.sendEmail(link)
        } else {
            // Links that fail isValidEmail go through ensureHttpPrefix before opening.
            context.openUrl(link.ensureHttpPrefix())
        }
    }
}
