/*
 * Shows a Compose dialog where the user sets a new access PIN, backed by a view model built from
 * the fragment arguments. The view model's progress value is observed and passed to the content as
 * its error, so each change redraws the content. On success, a long toast confirming the new PIN
 * is launched and the dialog is dismissed.
 */
package access.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import app.util2.CoroutineLauncher
import com.mitanix.component_access.R
import com.mitanix.component_access.ui.viewmodel.SetNewAccessPinDialogViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.AppTheme

class SetNewAccessPinDialogFragment : AppCompatDialogFragment() {

    // The fragment arguments, if present, are handed to the view model as parameters
    private val viewModel by viewModel<SetNewAccessPinDialogViewModel> {
        arguments?.let {
            parametersOf(it)
        } ?: parametersOf()
    }

    override fun getTheme(): Int =
        R.style.BaseDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {

                    // The delegated value starts as the LiveData's current value, which may be
                    // null before progress has emitted anything.
                    val error by viewModel.progress.observeAsState()

                    // The first callback closes the dialog without any confirmation, and the
                    // second closes it after launching the confirmation toast.
                    SetNewAccessPinContent(
                        viewModel,
                        R.string.access_set_new_pin_title,
                        R.string.access_pin_dialog_action,
                        error,
                        this@SetNewAccessPinDialogFragment::dismiss,
                        {
                            // The toast uses the compose view's context, so it still shows after the dialog is dismissed
                            CoroutineLauncher.launch {
                                Toast.makeText(
                                    context,
                                    R.string.access_new_pin_confirmation,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            dismiss()
                        }
                    )

                }
            }
        }
}
