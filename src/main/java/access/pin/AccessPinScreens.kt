/*
 * Two Compose screens of the access PIN flow, both drawn inside BaseComposeLayout with a single
 * action button. AccessAssetRequired shows a message with a set-up button that calls confirm.
 * SetUpYourPinScreen reads and writes the PIN held in the view model. A row of fixed-size boxes
 * shows one digit each, while a text field laid over them takes the typing and writes each
 * accepted edit back to model.pin. Its button is enabled only when the PIN length equals the
 * format's PIN length.
 */
package access.pin

import androidx.annotation.StringRes
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.component_access.R
import com.mitanix.component_access.ui.viewmodel.AccessPinDialogViewModel
import theme.appColors

/** The prompt that the card needs a PIN: confirm goes on to set one, dismiss closes. */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun AccessAssetRequired(
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    dismiss: () -> Unit,
    confirm: () -> Unit,
) {
    // The button is passed true for enabled, so confirm can be tapped at once.
    BaseComposeLayout(
        stringResource(titleRes),
        null,
        listOf(Triple(stringResource(R.string.access_set_up_pin_title), true, confirm)),
        null,
        dismiss
    ) {
        Text(
            text = stringResource(messageRes),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * PIN entry for the dialog's card format, one box per digit of the length its format asks for.
 * The button saves the PIN and hands on to [checked]; it is enabled when the PIN is complete.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun SetUpYourPinScreen(
    model: AccessPinDialogViewModel,
    @StringRes titleRes: Int,
    @StringRes subtitleRes: Int,
    info: AnnotatedString,
    close: () -> Unit,
    checked: () -> Unit,
) {
    val pin = model.pin
    // A missing meta or pin entry gives 0: no boxes are drawn, the empty PIN already counts as
    // complete, and every typed character is rejected.
    val pinLength = model.cardFormat.meta?.pin?.length ?: 0
    BaseComposeLayout(
        stringResource(titleRes),
        null,
        listOf(Triple(stringResource(R.string.access_pin_dialog_action), pin.length == pinLength, {
            // The PIN is saved before checked runs, so the caller continues only after savePin has
            // been called.
            model.savePin()
            checked()
        })),
        null,
        close
    ) {
        Text(text = stringResource(subtitleRes), textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        // The digit row and the text field share this 40 dp box; the field is placed second, so it
        // lies on top and receives the taps.
        Box(modifier = Modifier.padding(vertical = 56.dp).height(40.dp)) {
            Row(modifier = Modifier.align(Alignment.Center)) {
                // For example, a length of 4 with pin "12" draws four boxes showing 1, 2 and two
                // blanks.
                for (index in 0 until pinLength) {
                    Box(
                        modifier = Modifier.height(40.dp).padding(horizontal = 4.dp)
                            .border(1.dp, appColors.primary, MaterialTheme.shapes.small)
                    ) {
                        // getOrNull gives null past the typed length, which shows as an empty box.
                        Text(
                            text = pin.getOrNull(index)?.toString() ?: "",
                            modifier = Modifier.width(40.dp).align(Alignment.Center),
                            color = appColors.textPrimary,
                            fontSize = 24.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
            // Invisible input lying over the digit boxes; an edit past the length is dropped.
            TextField(
                value = pin,
                onValueChange = { if (it.length <= pinLength) model.pin = it },
                modifier = Modifier.fillMaxWidth().height(40.dp),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = appColors.background,
                    unfocusedTextColor = appColors.background,
                    focusedContainerColor = appColors.background,
                    unfocusedContainerColor = appColors.background,
                    cursorColor = appColors.background,
                    focusedIndicatorColor = appColors.background,
                    unfocusedIndicatorColor = appColors.background
                )
            )
        }
        // The info text is shown below the digit boxes in the smaller body style.
        Text(text = info, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
    }
}
