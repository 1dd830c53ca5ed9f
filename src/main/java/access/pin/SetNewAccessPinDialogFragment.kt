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
import app.util2.launchTask
import com.mitanix.component_access.ui.viewmodel.SetNewAccessPinDialogViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.beta.BetaStrings
import resources.beta.BetaStyles
import theme.AppTheme
import toast.createToast

class SetNewAccessPinDialogFragment : AppCompatDialogFragment() {

    // The fragment arguments, if present, are handed to the view model as parameters
    private val viewModel by viewModel<SetNewAccessPinDialogViewModel> {
        arguments?.let {
            parametersOf(it)
        } ?: parametersOf()
    }

    override fun getTheme(): Int =
        BetaStyles.dialogTheme

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {

                    // observeAsState has no initial value here, so error is null until progress()
                    // first emits.
                    val error by viewModel.progress().observeAsState()

                    SetNewAccessPinContent(
                        viewModel,
                        BetaStrings.setNewPinTitle,
                        BetaStrings.pinDialogSubtitle,
                        error,
                        this@SetNewAccessPinDialogFragment::dismiss,
                        {
                            // The toast uses the compose view's context, so it still shows after the dialog is dismissed
                            launchTask {
                                createToast(
                                    context,
                                    BetaStrings.newPinConfirmation,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                            // Dismiss runs right after the toast task is launched, without waiting
                            // for it.
                            dismiss()
                        }
                    )

                }
            }
        }
}
