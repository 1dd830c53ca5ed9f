/*
 * Immutable holder: a required type, plus nullable name, content, popup and warning texts.
 */
package onboarding

data class Agreement(
    val type: String,
    val name: String?,
    val content: String?,
    val popupTitle: String?,
    val popupContent: String?,
    val warningTitle: String?,
    val warningContent: String?
)
