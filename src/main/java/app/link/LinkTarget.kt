/*
 * The private constructor leaves the six nested objects as the only instances, each carrying a
 * fixed string name.
 */
package app.link

sealed class LinkTarget private constructor(val name: String) {
    data object AboutGuide : LinkTarget("about-guide")
    data object Canteen : LinkTarget("canteen")
    data object ContentBlock : LinkTarget("content-block")
    data object Event : LinkTarget("event")
    data object News : LinkTarget("news")
    data object SpecialOffer : LinkTarget("special-offer")
}
