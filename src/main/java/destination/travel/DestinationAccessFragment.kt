/*
 * Shows a destination's access settings as a Compose screen hosted in a fragment. The fragment
 * arguments reach the view model through Koin. The composition collects the destination and
 * settings flows and the progress LiveData, forwards progress to the host activity's loading
 * indicator, and renders the data in BaseComposeLayout. A LaunchedEffect asks the view model to
 * refresh when the content enters composition, and back navigation goes through the view tree's
 * back-press dispatcher.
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
import com.mitanix.baseapp.data.json.entity.ImageJson
import app.base.BaseActivity
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.feature_destination.ui.viewmodel.DestinationAccessViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.AppTheme
import app.ui.util.getResourceUri
import eu.dralania.cde.pragastudios.R

class DestinationAccessFragment: Fragment() {

    // The fragment arguments, if any, are handed to the view model as Koin parameters.
    private val viewModel: DestinationAccessViewModel by viewModel(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )

    /**
     * Builds a new ComposeView on each call, so the whole screen is recomposed from the view
     * model's current state whenever the view is recreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val composeView = ComposeView(requireContext())

        composeView.apply {
                    setContent {
                        AppTheme {
                            // remember keeps the same flow instance across recompositions, so
                            // collectAsState is not restarted each time the content recomposes.
                            val destination by remember { viewModel.destination }.collectAsState()
                            val destinationSettings by remember { viewModel.settings }.collectAsState()
                            // observeAsState yields null until the LiveData holds a value, which
                            // is why progress is null-checked below.
                            val progress by viewModel.progress.observeAsState()

                            // The host activity must be a BaseActivity, or the cast throws.
                            progress?.let {
                                (requireActivity() as BaseActivity).setLoading(it)
                            }
                            // When the destination or its image is null, the header shows a single
                            // image built from the alpha_0 drawable's resource URI instead.
                            BaseComposeLayout(
                                title = stringResource(id = R.string.travel_settings),
                                images = destination?.image?.let { listOf(it) } ?: listOf(
                                    ImageJson(url = requireContext().getResourceUri(R.drawable.alpha_0))
                                ),
                                buttons = emptyList(),
                                bottomHeader = null,
                                onBack = { backPress(this) },
                                plainColumn = false,
                                noHorizontalPadding = true
                            ) {
                                // The receiver may still be null here, for example before the
                                // first refresh completes, so the extension is called on a
                                // nullable destination.
                                destination.showDestinationAccessContent(destinationSettings)
                            }

                            // Keyed on the view model, which stays the same instance, so refresh
                            // runs when the content enters composition and not on every
                            // recomposition.
                            LaunchedEffect(viewModel) { viewModel.refresh() }
                        }
                    }
                }
        return composeView
    }
}

/**
 * Triggers the same handling as a system back press, and does nothing if no dispatcher owner is
 * found in the view tree.
 */
private fun backPress(view: ComposeView) {
    view.findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher?.onBackPressed()
}
