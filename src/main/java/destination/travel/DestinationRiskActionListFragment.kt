/*
 * Hosts a Compose screen inside a Fragment that lists a destination's risks grouped together under
 * a header image. A Koin-provided view model, built from the fragment's arguments, supplies the
 * grouped risks, the destination and a loading flag. The flag is forwarded to the host activity's
 * loading indicator, and the first composition triggers a refresh. Risk clicks go back to the view
 * model.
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
import com.mitanix.component_destination.data.json.response.Destination
import com.mitanix.feature_destination.ui.viewmodel.DestinationRiskActionListViewModel
import eu.dralania.cde.pragastudios.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.util.getResourceUri
import theme.AppTheme

class DestinationRiskActionListFragment : Fragment() {

    /**
     * The whole arguments Bundle becomes the single injection parameter; with no arguments the
     * view model is resolved with an empty parameter list.
     */
    private val viewModel: DestinationRiskActionListViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Routes the header's back button through the view tree's back dispatcher, so
                    // it behaves like system back; if no dispatcher owner is found, nothing
                    // happens.
                    val backAction: () -> Unit = {
                        this.findViewTreeOnBackPressedDispatcherOwner()
                            ?.onBackPressedDispatcher
                            ?.onBackPressed()
                    }

                    // remember keeps the same flow across recompositions so collection is not
                    // restarted; until the first emission the list renders from an empty map and
                    // the destination is null.
                    val groupedRisks by remember { viewModel.groupedRisks }.collectAsState(emptyMap())
                    val destination: Destination? by remember { viewModel.destination }.collectAsState(initial = null)
                    // Stays null until the LiveData holds a value, and the block below then skips
                    // the activity call.
                    val progress: Boolean? by viewModel.progress.observeAsState()

                    // Runs on every recomposition with a non-null flag and requires the host
                    // activity to be a BaseActivity, since the cast throws otherwise.
                    progress?.let {
                        (requireActivity() as BaseActivity).setLoading(it)
                    }

                    val titleString = stringResource(id = R.string.risk_action_list_title)
                    // Falls back to a bundled placeholder when the destination has no image
                    val topImages = destination?.image?.run {
                        listOf(this)
                    } ?: listOf(ImageJson(url = requireContext().getResourceUri(R.drawable.destination_placeholder)))
                    val topUrls = listOf<String>()
                    val navigationIcon = null

                    BaseComposeLayout(
                        title = titleString,
                        images = topImages,
                        buttons = null,
                        bottomHeader = navigationIcon,
                        onBack = backAction,
                        plainColumn = true,
                    ) {
                        DestinationRiskActionContent(
                            risks = groupedRisks,
                            destination = destination,
                            onRiskClick = { viewModel.onRiskClicked(it) },
                        )
                    }

                    // Keyed on the view model, so refresh runs once per composition of this view
                    // rather than on each recomposition.
                    LaunchedEffect(viewModel) {
                        viewModel.refresh()
                    }
                }

            }
        }
    }
}
