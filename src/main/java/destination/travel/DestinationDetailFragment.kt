/*
 * Builds a fragment whose whole view is a Compose screen showing one destination's details, backed
 * by a Koin-provided view model that receives the fragment's arguments. Inside the theme, the view
 * model's flows and its progress LiveData are collected into state, and each recomposition reads
 * that state. The header gets a title, an image list, a type chip and a subtitle. The body is
 * delegated to DestinationDetailContentEntry, whose callbacks go back to view model methods. A
 * refresh is launched when the screen first enters composition.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package destination.travel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.mitanix.baseapp.data.json.entity.ImageJson
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.component_destination.domain.entity.DestinationType
import com.mitanix.feature_destination.ui.viewmodel.DestinationDetailViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.util.getResourceUri
import eu.dralania.cde.pragastudios.R
import theme.AppTheme
import theme.appColors

class DestinationDetailFragment : Fragment() {
    
    /**
     * The lambda runs lazily on first access to the view model; when the fragment has no arguments
     * Bundle, empty parameters are passed instead.
     */
    private val viewModel: DestinationDetailViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // requireContext throws if the fragment is not attached, so this only works from the
        // normal onCreateView lifecycle.
        return ComposeView(requireContext()).also { composeView ->
            composeView.setContent {
                AppTheme {
                    // remember keeps the same flow object across recompositions so collectAsState
                    // does not restart collection; until the first emission, destination is null
                    // and the lists below are empty.
                    val destination by remember { viewModel.destination }.collectAsState(null)
                    val risks by remember { viewModel.risks }.collectAsState(listOf())
                    val transportations by remember { viewModel.transportations }.collectAsState(listOf())
                    val guardrails by remember { viewModel.guardrails }.collectAsState(listOf())
                    val settings by remember { viewModel.settings }.collectAsState(null)
                    // No initial value is given, so loading stays null until the LiveData holds a
                    // value.
                    val loading by viewModel.progress.observeAsState()

                    // On every recomposition with a non-null value, this pushes the value to the
                    // host; the host activity must be a BaseActivity or the cast throws.
                    loading?.let { (requireActivity() as BaseActivity).setLoading(it) }

                    // While the destination has not loaded, the title is an empty string.
                    val title = destination?.countryName.orEmpty()
                    // A destination with an image yields a one-element list of that image; a
                    // missing destination or image yields one entry pointing at the bundled
                    // default drawable.
                    val imageUrl: List<ImageJson> = destination?.image?.let { listOf(it) } ?: listOf(
                        ImageJson(url = requireContext().getResourceUri(R.drawable.defaultimage))
                    )

                    // The dispatcher owner is looked up from the view tree at call time; if none
                    // is found, the call does nothing.
                    fun onBackPressed() = composeView.findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher?.onBackPressed()

                    BaseComposeLayout(
                        title = title,
                        images = imageUrl,
                        buttons = listOf(),
                        onBack = { onBackPressed() },
                        plainColumn = false,
                        noHorizontalPadding = true,
                        showOverlay = true,
                        bottomHeader = {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // The bordered chip appears only when the destination's type
                                // supplies a string resource id; otherwise the row shows just the
                                // subtitle.
                                val typeId = destination?.type?.titleResId
                                if (typeId != null) {
                                    Text(
                                        modifier = Modifier
                                            .border(
                                                1.dp,
                                                appColors.textPrimary,
                                                RoundedCornerShape(48.dp),
                                            )
                                            .padding(
                                                horizontal = 8.dp,
                                                vertical = 4.dp
                                            ),
                                        color = appColors.textPrimary,
                                        style = MaterialTheme.typography.titleMedium,
                                        text = stringResource(typeId)
                                    )
                                }
                                // For example, an office destination shows its name and a country
                                // shows its region. Any other type, or no destination yet, gives
                                // an empty subtitle.
                                val subTitle: String = when (destination?.type) {
                                    DestinationType.office -> destination?.name.orEmpty()
                                    DestinationType.country -> destination?.region.orEmpty()
                                    else -> ""
                                }
                                // This is drawn even when the subtitle is empty, so the 16dp start
                                // padding is always present.
                                Text(
                                    modifier = Modifier.padding(start = 16.dp),
                                    color = appColors.textPrimary,
                                    style = MaterialTheme.typography.titleMedium,
                                    text = subTitle
                                )
                            }
                        },
                        content = {
                            DestinationDetailContentEntry(
                                destinationJson = destination,
                                transportations = transportations,
                                risks = risks,
                                onRiskCategoryClicked = { viewModel.openRiskCategory(it) },
                                onRiskClicked = { viewModel.openRisk(it) },
                                onTransportationClicked = { viewModel.openTransportationList() },
                                onGuardrailClicked = { viewModel.openGuardrailList() },
                                onRegionInfoClicked = { viewModel.openRiskDetails() },
                                onSafetyDetailsClicked = { viewModel.openSafetyDetails() },
                                settings = settings,
                                loading = loading
                            )
                        }
                    )

                    // Keyed on the view model, so refresh runs once when this enters composition
                    // and again only if a different view model instance is passed; ordinary
                    // recompositions do not repeat it.
                    LaunchedEffect(viewModel) {
                        viewModel.refresh()
                    }
                }
            }
        }
    }
}
