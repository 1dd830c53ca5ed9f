/*
 * Pairs a provider and a card format id with one of three selection kinds. The subclasses add no
 * members, so callers can tell them apart only by type.
 */
package app.access.command

import com.mitanix.library_access.domain.entity.CardProvider

sealed class CardFormatSelection(
    val provider: CardProvider,
    val cardFormatId: String,
) {
    class DefaultSelection(cardProvider: CardProvider, cardFormatId: String) :
        CardFormatSelection(cardProvider, cardFormatId)

    class AlternateSelection(cardProvider: CardProvider, cardFormatId: String) :
        CardFormatSelection(cardProvider, cardFormatId)

    class FallbackSelection(cardProvider: CardProvider, cardFormatId: String) :
        CardFormatSelection(cardProvider, cardFormatId)
}
