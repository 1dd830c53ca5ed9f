/*
 * Shows a booking confirmation screen. The fragment gets a view model from Koin, passing along its
 * arguments, and builds a Compose view that watches the view model's asset detail and progress
 * values. A private composable then draws a check mark, the asset names and the booking's date
 * interval. The view model's refresh is started from composition, the close action calls the view
 * model's openHome, and back is handed to the view tree's back-press dispatcher.
 */
package booking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment
import eu.dralania.cde.pragastudios.R as BaseR
import app.base.BaseActivity
import theme.AppTheme
import theme.appColors
import app.util2.formatIntervalLabel
import com.mitanix.baseapp.ui.view.view.BaseComposeLayout
import com.mitanix.component_booking.data.json.entity.BookingAsset
import com.mitanix.component_booking.data.json.response.Booking
import eu.dralania.cde.pragastudios.R
import com.mitanix.feature_booking.ui.viewmodel.BookingSuccessViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class BookingSuccessFragment : Fragment() {

    // The fragment arguments are handed to the view model as Koin parameters
    private val viewModel: BookingSuccessViewModel by viewModel(
        parameters = { arguments?.let { parametersOf(it) } ?: parametersOf() }
    )

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // Everything below recomposes whenever either observed LiveData emits, and the fragment's
        // view is this ComposeView alone.
        setContent {
            AppTheme {
                // The booking is read as a plain property, unlike the two LiveData values below,
                // so changes to it do not trigger a recomposition here.
                val booking = viewModel.booking
                val assetDetail by viewModel.assetDetail.observeAsState()
                val progress by viewModel.progress.observeAsState()

                // Progress is null until the LiveData first emits, and loading is not touched
                // before then. The host activity must be a BaseActivity or this cast throws.
                progress?.let { (requireActivity() as BaseActivity).setLoading(it) }

                BaseComposeLayout(
                    stringResource(R.string.booking_success_title),
                    null,
                    listOf(Triple(stringResource(R.string.booking_success_close), true, { viewModel.openHome() })),
                    null,
                    { findViewTreeOnBackPressedDispatcherOwner()?.onBackPressedDispatcher?.onBackPressed() }
                ) {
                    val asset = assetDetail
                    BookingSuccessScreen(booking, asset)
                }

                // Keyed on the view model, so refresh runs once when this enters composition and
                // again only if a different view model instance arrives, not on every
                // recomposition.
                LaunchedEffect(viewModel) { viewModel.refresh() }
            }
        }
    }
}

/**
 * Lays out the confirmation content with the booking always present and the asset possibly still
 * loading (null).
 */
@Composable
private fun BookingSuccessScreen(
    booking: Booking,
    asset: BookingAsset?
) {
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(100.dp)
                .border(8.dp, appColors.primary, CircleShape),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(id = R.drawable.checkmark),
                contentDescription = "Checkmark",
                modifier = Modifier.size(50.dp),
                tint = appColors.primary
            )
        }

        Spacer(modifier = Modifier.height(24.dp))

        // The instance line appears only once the asset is loaded and is not single-instance. A
        // booking without an instance name then shows an empty line.
        if (asset != null && !asset.isSingleInstance) {
            val assetInstanceName = booking.assetInstance?.name.orEmpty()
            Text(
                text = assetInstanceName,
                color = appColors.text,
                fontSize = 18.sp,
                modifier = Modifier.padding(bottom = 8.dp),
                style = MaterialTheme.typography.bodyMedium
            )
        }

        // While the asset is still null this Text shows an empty string, but it still takes its
        // bottom padding.
        val assetName = asset?.name.orEmpty()
        Text(
            text = assetName,
            color = appColors.text,
            fontSize = 18.sp,
            modifier = Modifier.padding(bottom = 8.dp),
            style = MaterialTheme.typography.bodyMedium
        )

        // The localized today, tomorrow and yesterday strings are passed in so the formatter can
        // use them instead of plain dates.
        val intervalLabel = booking.fromDate.formatIntervalLabel(
            booking.toDate,
            context.getString(BaseR.string.date_today),
            context.getString(BaseR.string.date_tomorrow),
            context.getString(BaseR.string.date_yesterday)
        )

        Text(
            text = intervalLabel,
            color = appColors.text,
            fontSize = 16.sp,
            modifier = Modifier.padding(bottom = 48.dp),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
