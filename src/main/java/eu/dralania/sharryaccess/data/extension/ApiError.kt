/*
 * Models an API error body that Moshi parses through a generated adapter.
 */
package eu.dralania.sharryaccess.data.extension

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiError(val code: Int?, val error: String?, val message: String?,
                    var detailCode: Int? = null) {

    /**
     * Prints three lines; detailCode is left out, and null fields show as "null".
     */
    override fun toString(): String =
        "code: $code\n" +
                "error: $error\n" +
                "message: $message"
}
