/*
 * Shows a Compose dialog in two stages: first a prompt saying an access asset is required, then,
 * once the user accepts, a PIN setup screen. The view model is built from the fragment arguments,
 * drives the setup screen and receives a request to start the access check when setup is
 * confirmed. Confirming also closes the dialog. When the content first composes, the view model is
 * told to clear its card formats.
 */
package access.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import app.nav.parseDocument
import com.mitanix.component_access.ui.viewmodel.AccessPinDialogViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mitanix.component_access.R
import theme.AppTheme

class AccessPinDialogFragment : AppCompatDialogFragment() {

    // The fragment arguments, if present, are handed to the view model as parameters
    private val viewModel by viewModel<AccessPinDialogViewModel> {
        arguments?.let {
            parametersOf(it)
        } ?: parametersOf()
    }

    override fun getTheme(): Int =
        R.style.BaseDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {

                    val progress = viewModel.progress.observeAsState()
                    // Plain remember keeps the stage across recompositions only, not across
                    // configuration changes, so after a rotation the dialog opens again on the
                    // prompt.
                    val setupPinScreenVisibleState = remember {
                        mutableStateOf(false)
                    }

                    // On the prompt, the first callback closes the whole dialog and the second
                    // switches to the setup screen.
                    if (!setupPinScreenVisibleState.value) {
                        AccessAssetRequired(
                            R.string.access_asset_required_title,
                            R.string.access_asset_required_message,
                            this@AccessPinDialogFragment::dismiss,
                            { setupPinScreenVisibleState.value = true },
                        )
                    } else {
                        SetUpYourPinScreen(
                            viewModel,
                            R.string.access_set_up_pin_title,
                            R.string.access_pin_dialog_subtitle,
                            stringResource(R.string.access_set_up_pin_info).parseDocument(),
                            this@AccessPinDialogFragment::dismiss,
                            {
                                // The access check is requested in the same callback just before
                                // dismiss, so it is only triggered by confirming and never by the
                                // setup screen's close action.
                                viewModel.startAccessCheck()
                                dismiss()
                            }
                        )
                    }

                    // Keyed on viewModel, so this runs once when the content enters composition
                    // and again only if the view model instance changes, not on recomposition or
                    // on the stage switch.
                    LaunchedEffect(viewModel) {
                        viewModel.clearCardFormats()
                    }

                }
            }
        }
}
