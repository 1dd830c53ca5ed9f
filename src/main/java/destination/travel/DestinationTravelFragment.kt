/*
 * Shows a destination's travel screen in Compose inside a fragment. The view model is built from
 * the fragment arguments. Its destination, settings and grouped-guardrail flows are collected as
 * Compose state and passed to the shared layout, which shows a title, a header image, a contact
 * button and the travel content. A refresh is requested once the composition starts.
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import theme.AppTheme
import com.mitanix.baseapp.data.json.entity.ImageJson
import app.base.BaseActivity
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.feature_destination.ui.viewmodel.DestinationTravelViewModel
import eu.dralania.cde.pragastudios.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.util.getResourceUri

class DestinationTravelFragment : Fragment() {

    private val viewModel: DestinationTravelViewModel by viewModel {
        // With no arguments, the view model is given an empty parameter list instead of the
        // bundle.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // `remember` keeps the same flow across recompositions, so collection is not
                // restarted; the value stays null until the first emission.
                val destination by remember { viewModel.destination }.collectAsState(initial = null)
                val settings by remember { viewModel.settings }.collectAsState(initial = null)
                // Starts as an empty map so the content can render before any guardrails arrive.
                val map by remember { viewModel.groupedGuardrails }.collectAsState(initial = emptyMap())
                val loading by viewModel.progress.observeAsState()
                // Mirror the view model's loading state on the hosting activity
                loading?.let { (requireActivity() as BaseActivity).setLoading(it) }
                // While the destination or its image is null, the header uses a bundled drawable's
                // URI instead.
                BaseComposeLayout(
                    title = stringResource(R.string.travel_title),
                    images = destination?.image?.let { listOf(it) }
                        ?: listOf(ImageJson(url = requireContext().getResourceUri(R.drawable.destination_travel))),
                    buttons = listOf(
                        Triple(stringResource(R.string.travel_contact), true, {
                            // Copied into a local so the null check holds; the button does nothing
                            // while settings or its guidance are missing.
                            val travelGuidance = settings?.travelGuidance
                            if (travelGuidance != null) {
                                settings?.sendEmailWebRequest(context, travelGuidance)
                            }
                        })
                    ),
                    bottomHeader = null,
                    onBack = { findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher?.onBackPressed() },
                    false,
                    noHorizontalPadding = true,
                ) {
                    DestinationTravelContent(
                        destination = destination,
                        guardrails = map,
                    )
                }

                // Keyed on the view model, so recompositions do not repeat the refresh.
                LaunchedEffect(viewModel) {
                    viewModel.refresh()
                }
            }
        }
    }
}
