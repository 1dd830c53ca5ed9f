/*
 * Shows a destination's transport options as a Compose screen hosted in a Fragment. The Koin view
 * model receives the fragment arguments, and its transportations, destination and settings flows
 * plus its progress LiveData drive the layout. Progress is forwarded to the hosting activity's
 * loading indicator. The screen has a header image, one travel-advice button and a back action,
 * and a refresh starts once when the composition begins.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package destination.travel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import eu.dralania.cde.pragastudios.R
import app.ui.util.getResourceUri
import theme.AppTheme
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.feature_destination.ui.viewmodel.DestinationTransportViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DestinationTransportFragment : Fragment() {
    /**
     * The view model gets the arguments bundle as a parameter when one is set, otherwise it gets
     * an empty parameter list.
     */
    private val viewModel: DestinationTransportViewModel by viewModel { 
        arguments?.let { parametersOf(it) } ?: parametersOf() 
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // remember keeps the same flow object across recompositions, so collection is
                    // not restarted; empty list and null are shown until the first emission.
                    val items = remember { viewModel.transportations }.collectAsState(emptyList())
                    val destination = remember { viewModel.destination }.collectAsState(null)
                    val settings = remember { viewModel.settings }.collectAsState(null)

                    // Progress is null until the LiveData holds a value, so the activity is only
                    // told once a value arrives.
                    val progressState = viewModel.progress.observeAsState()
                    val inProgress = progressState.value

                    // Forward the loading state to the hosting activity
                    if (inProgress != null) {
                        (requireActivity() as BaseActivity).setLoading(inProgress)
                    }

                    // The image list always has one entry: the destination's image, or a
                    // placeholder drawable URI while the destination or its image is null.
                    BaseComposeLayout(
                        title = stringResource(id = R.string.transport_title),
                        images = destination.value?.image?.let { listOf(it) } ?: listOf(
                            ImageJson(
                            url = requireContext().getResourceUri(R.drawable.destination_placeholder)
                        )),
                        buttons = listOf(Triple(
                            stringResource(id = R.string.send_travel_advice),
                            true,
                            {
                                // The click does nothing if settings have not loaded yet or have
                                // no travel advice.
                                settings.value?.travelAdvice?.let {
                                    settings.value?.sendEmailWebRequest(this.context, it)
                                }
                            }
                        )),
                        bottomHeader = null,
                        onBack = {
                            findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher?.onBackPressed()
                        },
                        plainColumn = false,
                        noHorizontalPadding = true
                    ) {
                        DestinationTransportContent(
                            destination = destination.value,
                            list = items.value
                        )
                    }

                    // Keyed on the view model, so the refresh runs when this composition starts,
                    // not on every recomposition.
                    LaunchedEffect(viewModel) {
                        viewModel.refresh()
                    }
                }
            }
        }
    }
}
