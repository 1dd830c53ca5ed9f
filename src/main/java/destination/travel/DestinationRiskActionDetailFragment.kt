/*
 * Shows the detail screen for one destination risk as a Compose view hosted in a fragment. The
 * view model's state flows for destination, risk, formatted description and phone text are
 * collected as Compose state, so each new value recomposes the layout. The progress LiveData is
 * passed on to the host activity's loading indicator. A one-time refresh, launched after the first
 * composition, asks the view model to load the data.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package destination.travel

import android.os.Bundle
import android.text.SpannedString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.feature_destination.ui.viewmodel.DestinationRiskActionDetailViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import eu.dralania.cde.pragastudios.R
import theme.AppTheme
import app.ui.util.getResourceUri

class DestinationRiskActionDetailFragment : Fragment() {
    // The fragment arguments, when present, are handed to the view model as its parameter
    private val viewModel: DestinationRiskActionDetailViewModel by viewModel(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        return ComposeView(context).apply {
            setContent {
                AppTheme {
                    // remember keeps the same flow reference across recompositions, so
                    // collectAsState keeps a single subscription instead of restarting it each
                    // time.
                    val destination by remember { viewModel.destination }.collectAsState()
                    val risk by remember { viewModel.risk }.collectAsState()
                    val spannedDescription by remember { viewModel.spannedDescription }.collectAsState()
                    val description by remember { viewModel.descriptionState }.collectAsState()
                    // observeAsState yields null until the LiveData emits its first value.
                    val isLoading by viewModel.progress.observeAsState()

                    // While progress is still null the activity's loading state is left as it is.
                    // The cast throws if the host activity is not a BaseActivity.
                    isLoading?.let {
                        (requireActivity() as BaseActivity).setLoading(it)
                    }

                    BaseComposeLayout(
                        title = risk?.name ?: "",
                        // Without a destination image a bundled placeholder is shown
                        images = destination?.image?.let { listOf(it) } ?: listOf(
                            ImageJson(
                                url = requireContext().getResourceUri(R.drawable.destination_placeholder)
                            )
                        ),
                        buttons = emptyList(),
                        null,
                        onBack = {
                            findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher?.onBackPressed()
                        },
                        false,
                        noHorizontalPadding = true
                    ) {
                        DestinationRiskActionDetailContent(
                            risk = risk,
                            content = spannedDescription ?: SpannedString(""),
                            phone = description
                        )
                    }

                    // Keyed on the view model instance, so refresh runs once when the composition
                    // starts and is not repeated on recomposition.
                    LaunchedEffect(key1 = viewModel) {
                        viewModel.refresh()
                    }
                }
            }
        }
    }
}
