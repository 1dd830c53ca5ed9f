/*
 * Builds the card's text and hands it, together with the message state and actions, to
 * ActionCardLayout as a single AccessItem.
 */
package solrobex

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import com.mitanix.component_access.domain.entity.AccessAction
import com.mitanix.component_access.domain.entity.AccessItem
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.library_access.data.json.response.CardFormatNewJson

@Composable
fun SimpleActionCardLayout(
    cardFormat: CardFormatNewJson,
    actionMessageState: AccessMessageType,
    titleRes: Int? = null,
    descriptionRes: Int? = null,
    text: AnnotatedString? = null,
    showCardPreview: Boolean = false,
    actions: List<AccessAction> = emptyList()
) {
    val context = LocalContext.current
    // Caller-supplied text wins; otherwise both ids set give a bold title, a newline and the
    // description, while a description alone starts with a newline and no ids give an empty
    // string.
    val description = text ?: buildAnnotatedString {
        if (titleRes != null) {
            pushStyle(
                SpanStyle(
                    fontWeight = FontWeight.Bold
                )
            )
            // The finally block pops the bold style even if the string lookup throws, so bold
            // never carries over onto the description.
            try {
                append(context.getString(titleRes))
            } finally {
                pop()
            }
        }
        if (descriptionRes != null) {
            append("\n" + context.getString(descriptionRes))
        }
    }

    ActionCardLayout(
        AccessItem(
            actionMessageState,
            description,
            null,
            actions
        )
    )
}
