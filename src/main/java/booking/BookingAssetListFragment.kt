/*
 * Shows a Compose screen whose state comes entirely from the view model. Four flows and one
 * LiveData are collected as Compose state. Each user action (a new time, a tag chip, an asset
 * card) goes straight back to the view model, whose recomputed flows redraw the screen. The
 * fragment keeps no state of its own, and its arguments, when present, become the view model's
 * Koin parameters.
 */
package booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import app.ui.compose.SwpChipCompose
import app.ui.compose.SwpTimeSelectorCompose
import app.util2.getBuildingTimeZone
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.feature_booking.ui.viewmodel.BookingAssetListViewModel
import eu.dralania.cde.pragastudios.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import theme.AppTheme

/**
 * The bookable assets (navigation destination 76): the time wanted, the tags to filter by, then a
 * card per asset free at that time; a card opens the asset for that time.
 */
class BookingAssetListFragment : Fragment() {
    /**
     * The whole arguments bundle is passed as the view model's single Koin parameter; a fragment
     * without arguments gets an empty parameter holder instead.
     */
    private val viewModel: BookingAssetListViewModel by viewModel {
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    }

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    val assets by viewModel.filteredAssets.collectAsState()
                    val tags by viewModel.availableTags.collectAsState()
                    val selectedTags by viewModel.selectedTagsFlow.collectAsState()
                    val selectedTime by viewModel.selectedTimeFlow.collectAsState()
                    // The progress value is pushed to the hosting activity's loading indicator on
                    // each recomposition where it is set, and a null value leaves the indicator
                    // untouched. The cast to BaseActivity throws if the fragment is hosted by any
                    // other activity.
                    val loading by viewModel.progress.observeAsState()
                    loading?.let { (requireActivity() as BaseActivity).setLoading(it) }
                    // Back in the layout is forwarded to the view's back-pressed dispatcher, so it
                    // acts like the system back. When no dispatcher owner is found, the tap does
                    // nothing.
                    BaseComposeLayout(
                        title = stringResource(R.string.booking_asset_list_title),
                        images = null,
                        buttons = null,
                        onBack = { findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher?.onBackPressed() },
                    ) {
                        // Each time picked and each chip toggled is sent to the view model, which
                        // then updates selectedTimeFlow, selectedTagsFlow and filteredAssets.
                        SwpTimeSelectorCompose(null, selectedTime) { viewModel.updateTime(it) }
                        SwpChipCompose(tags, selectedTags) { viewModel.toggleTag(it) }
                        // The label shows whatever getBuildingTimeZone returns, read again on
                        // every recomposition.
                        timezoneLabel(getBuildingTimeZone())
                        assets.forEach { asset ->
                            renderAssetItem(asset) { viewModel.openBooking(it) }
                            // A 16 dp gap follows every card, including the last.
                            Spacer(Modifier.height(16.dp))
                        }
                    }
                    // The first time is the default interval, which also starts the list's load.
                    LaunchedEffect(viewModel) { if (selectedTime == null) viewModel.updateTime(null) }
                }
            }
        }
}
