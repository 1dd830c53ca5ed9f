/*
 * Shows a static alert screen from a fragment: an icon and two message lines, centred in the upper
 * part of a Compose view. The fragment gets its view model through Koin, passing its arguments
 * bundle when it has one. It copies the view model's progress LiveData onto the host activity's
 * loading indicator. The content composable reads nothing from the view model, so its output never
 * depends on view model state.
 */
package access.pin

import app.base.BaseActivity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.mitanix.component_access.ui.viewmodel.AlertsListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.mitanix.component_access.R
import theme.AppTheme
import theme.appColors

class AlertsListFragment : Fragment() {

    // The fragment arguments, when present, are handed to the view model
    private val vm: AlertsListViewModel by viewModel {
        // Without arguments, the view model is still created, with an empty parameter list.
        arguments?.let { parametersOf(it) } ?: parametersOf()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The view is built entirely in Compose, so no layout inflation takes place.
        return ComposeView(requireContext()).apply {

            setContent {
                AppTheme {

                    // Null progress, such as before the first emission, is skipped. Each non-null
                    // value is forwarded to setLoading. The `as` cast throws ClassCastException if
                    // the host activity is not a BaseActivity.
                    vm.progress.observeAsState().value?.let {
                        (requireActivity() as BaseActivity).setLoading(it)
                    }

                    AlertListContent()

                    LaunchedEffect(vm) {}
                }
            }

        }
    }
}

@Composable
private fun AlertListContent() {
    Column(modifier = Modifier.fillMaxSize()) {
        // The inner column takes 60% of the full height and centres its children inside that band,
        // so the message sits above the screen's middle. For example, in a 1000 px tall view the
        // band is 600 px and the content is centred at about 300 px.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.6f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null content description leaves this icon out of accessibility announcements,
            // because the texts below carry the message.
            Icon(
                painter = painterResource(R.drawable.ic_alert),
                contentDescription = null,
                modifier = Modifier.size(48.dp),
                tint = appColors.secondary
            )
            // Both texts use an 8 dp top padding to space them below the item before them.
            Text(
                text = stringResource(R.string.alertincorrect),
                modifier = Modifier.padding(top = 8.dp),
                color = appColors.secondary,
                style = MaterialTheme.typography.titleMedium
            )
            Text(
                text = stringResource(R.string.tryotheralert),
                modifier = Modifier.padding(top = 8.dp),
                color = appColors.secondary,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}
