/*
 * Builds the body of a dialog for choosing a new access PIN: a description, a row of digit boxes
 * and one action button. Input goes into a text field whose colours all match the background, so
 * it sits unseen over the boxes, and the boxes echo each character of model.pin. The PIN length
 * comes from model.cardFormats, collected as state. It sets both how many boxes are drawn and how
 * long model.pin may grow. The action hands the checked and close callbacks to model.submitPin,
 * and when showLoading is true a dimmed overlay with a spinner is drawn after the layout.
 */
package access.pin

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.component_access.ui.viewmodel.SetNewAccessPinDialogViewModel
import com.mitanix.component_access.R
import theme.appColors

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun SetNewAccessPinContent(
    model: SetNewAccessPinDialogViewModel,
    @StringRes titleRes: Int,
    @StringRes buttonRes: Int,
    showLoading: Boolean?,
    close: () -> Unit,
    checked: () -> Unit
) {
    val pin = model.pin
    // remember has no key, so the flow read on the first composition is kept for every
    // recomposition. A null list or no format with a required PIN gives a length of 0.
    val cardFormats by remember { model.cardFormats }.collectAsState()
    // PIN length of the first card format that requires a PIN
    val pinLength = cardFormats
        ?.firstOrNull { it.meta?.pin?.required == true }
        ?.meta?.pin?.length ?: 0

    // The second Triple value is true only when the PIN has exactly pinLength characters. For
    // example, with pinLength 4, "123" gives false and "1234" gives true; with pinLength 0, an
    // empty PIN already gives true.
    BaseComposeLayout(
        stringResource(titleRes),
        null,
        listOf(Triple(stringResource(buttonRes), pin.length == pinLength, { model.submitPin(checked, close) })),
        null,
        close
    ) {
        Text(
            text = stringResource(R.string.new_pin_description),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium
        )
        // The fixed 40dp height is shared by the digit row and the text field, so the field lies
        // exactly over the boxes.
        Box(modifier = Modifier.padding(vertical = 56.dp).height(40.dp)) {
            Row(modifier = Modifier.align(Alignment.Center)) {
                // One box is drawn per expected digit, for example four for a length of 4, and
                // none when the length is 0.
                for (index in 0 until pinLength) {
                    Box(
                        modifier = Modifier
                            .height(40.dp)
                            .padding(horizontal = 4.dp)
                            .border(1.dp, appColors.primary, MaterialTheme.shapes.small)
                    ) {
                        // Positions past the typed length show an empty string, so unfilled boxes
                        // stay blank.
                        Text(
                            text = pin.getOrNull(index)?.toString() ?: "",
                            modifier = Modifier.width(40.dp).align(Alignment.Center),
                            color = appColors.textPrimary,
                            fontSize = 24.sp,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyMedium
                        )
                    }
                }
            }
            // Invisible input field lying over the digit boxes
            TextField(
                value = pin,
                onValueChange = { newValue ->
                    if (newValue.length <= pinLength) {
                        // Input longer than pinLength is dropped whole, not cut down. For example,
                        // with pinLength 4 and "123" already typed, pasting "12345" leaves the PIN
                        // as "123".
                        model.pin = newValue
                    }
                },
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
    }

    // A null or false value both leave the overlay out.
    if (showLoading == true) {
        // Full-screen overlay that swallows clicks while loading
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(appColors.onSurface.copy(alpha = 0.5f))
                .clickable { },
            contentAlignment = Alignment.Center
        ) {
            // The spinner is centred in the overlay, and the overlay's empty click handler takes
            // the taps meant for the dialog underneath.
            CircularProgressIndicator(
                modifier = Modifier.size(70.dp),
                color = appColors.primary
            )
        }
    }
}
