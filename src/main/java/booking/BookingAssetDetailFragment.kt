/*
 * Builds a Compose booking screen for one asset. The content collects the view model's flows,
 * states and progress LiveData, and renders them inside BaseComposeLayout with a title, images, a
 * single book button and a back action. The user picks a time; when booking is possible they then
 * pick a timeslot against existing occupancies, otherwise they filter by tags and pick an instance
 * from a list. Every user action is passed straight to the view model, which emits new state and
 * triggers recomposition.
 */
package booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.fragment.app.Fragment
import app.base.BaseActivity
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.feature_booking.ui.viewmodel.BookingAssetDetailViewModel
import app.ui.compose.SwpChipCompose
import app.ui.compose.SwpTimeSelectorCompose
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.parameter.parametersOf
import eu.dralania.cde.pragastudios.R
import theme.AppColors
import theme.AppTheme
import theme.appColors

internal class BookingAssetDetailFragment : Fragment() {
    init {
        ProgressViewModel.Defaults
    }
    // The fragment arguments, when present, are handed to the view model as parameters.
    private val viewModel: BookingAssetDetailViewModel by viewModel<BookingAssetDetailViewModel> {
        arguments?.let { parametersOf(it) } ?: emptyParametersHolder()
    }
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The content is set once here; from then on only recomposition driven by the collected
        // states changes the screen.
        val composeView = ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // These two flows need an initial value, so the chips and instance list start
                    // from an empty list until the first emission; the states below supply their
                    // own current value.
                    val visibleSelectedTags by viewModel.tagOptionsFlow.collectAsState(
                        emptyList(),
                    )
                    val availabilities by viewModel.availableInstancesFlow.collectAsState(emptyList())
                    val selectedTime by viewModel.selectedTimeState.collectAsState()
                    val asset by viewModel.bookingAssetFlow.collectAsState()
                    val tags by viewModel.selectedTagsState.collectAsState()
                    val asset2 by viewModel.selectedInstanceState.collectAsState()
                    val available by viewModel.canBookFlow.collectAsState()
                    val existingBooking by viewModel.existingBookingFlow.collectAsState()
                    val occupancies by viewModel.occupancyFlow.collectAsState()
                    // loading stays null until the LiveData first emits, so setLoading is not
                    // called before then; the host activity must be a BaseActivity or the cast
                    // throws.
                    val loading by viewModel.progress.observeAsState()
                    loading?.let { (requireActivity() as BaseActivity).setLoading(it) }
                    // The title is empty while asset is null, only images with a non-null file are
                    // shown, and the Boolean in the button Triple is true only once a time is
                    // selected.
                    BaseComposeLayout(
                        title = asset?.name ?: "",
                        images = asset?.images?.mapNotNull { it.file },
                        buttons = listOf(
                            Triple(
                                stringResource(R.string.book_action),
                                selectedTime != null,
                                {
                                    viewModel.submitBooking()
                                },
                            ),
                        ),
                        null,
                        onBack = {
                            this.findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher?.onBackPressed()
                        },
                    ) {
                        // A time chosen here goes back through updateSelectedTime and comes back
                        // as selectedTime, which also enables the book button.
                        SwpTimeSelectorCompose(
                            asset = asset,
                            selectedDate = selectedTime,
                            onSelectedTimeChanged = { viewModel.updateSelectedTime(it) },
                        )
                        Divider(
                            modifier = Modifier.padding(16.dp),
                            color = appColors.divider,
                        )
                        // available is nullable: the tag chips appear only when it is exactly
                        // false, while null still falls through to the instance list below.
                        if (available == false) {
                            SwpChipCompose(
                                chipList = visibleSelectedTags,
                                selectedChips = tags,
                                onChipStateChanged = { selectedTag -> viewModel.toggleTag(selectedTag) },
                            )
                        }
                        // The timezone label is shown in every availability state.
                        timezoneLabel()
                        if (available == true) {
                            selectedTime?.let {
                                // associate keys occupancies by start time, so entries sharing a
                                // start keep only the last one; for example 09:00–10:00 then
                                // 09:00–09:30 leaves just (09:00, 09:30). The end time may be
                                // null.
                                TimeslotManager(
                                    selectedSlot = it,
                                    occupiedSlots = (occupancies?.associate { occupancy ->
                                        occupancy.fromDate.toLocalTime() to occupancy.toDate?.toLocalTime()
                                    } ?: emptyMap()).toList(),
                                    onSelectedSlotChanged = { value ->
                                        viewModel.updateSelectedTime(
                                            value,
                                        )
                                    },
                                )
                            }
                        } else {
                            // A null list shows the loading placeholder, but an empty list is
                            // passed to AssetItemList.
                            availabilities?.let { allAssets ->
                                AssetItemList(allAssets, asset2) { selectedAsset ->
                                    viewModel.toggleInstance(selectedAsset)
                                }
                            } ?: LoadingAssetItemList()
                        }
                    }
                    // Keyed on the view model, this runs cleanUp when the content first enters
                    // composition, and again only if the view model instance changes, not on every
                    // recomposition.
                    LaunchedEffect(viewModel) {
                        viewModel.cleanUp()
                    }
                }
            }
        }

        return composeView
    }
}
