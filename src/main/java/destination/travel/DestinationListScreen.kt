/*
 * Draws the destination list screen's tabs and list. DestinationTabs reports the tapped index
 * through onSelect. DestinationListScreen uses that index to pick one of the two lists and to show
 * the search field and status chips on the second tab only. Search text and chip taps leave
 * through onSearch and onToggleDestination, and the lists are drawn as given, with no filtering
 * here. A row tap goes straight to the view model's openDestination.
 */
package destination.travel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.mitanix.component_destination.data.json.response.Destination
import com.mitanix.feature_destination.ui.viewmodel.DestinationListViewModel
import eu.dralania.cde.pragastudios.R
import theme.appColors

/** The two tabs of the destination list: my destinations, then all the others. */
@Composable
internal fun DestinationTabs(selectedIndex: Int, onSelect: (Int) -> Unit) {
    TabRow(selectedTabIndex = selectedIndex) {
        // Index 0 is mine and 1 is all, and DestinationListScreen relies on these positions.
        listOf(R.string.destination_tab_mine, R.string.destination_tab_all).forEachIndexed { index, title ->
            Tab(selected = selectedIndex == index, onClick = { onSelect(index) }, text = { Text(stringResource(title)) })
        }
    }
}

/**
 * The destination list under the tabs: my destinations on the first tab; on the second the other
 * destinations, with a search field and travel-status chips that filter them. A tap opens the
 * destination.
 */
@Composable
internal fun DestinationListScreen(
    viewModel: DestinationListViewModel,
    showLoading: Boolean?,
    myDestinations: List<Destination>?,
    destinations: List<Destination>?,
    listState: LazyListState,
    onRefresh: () -> Unit,
    searchText: String?,
    selectedIndex: Int,
    onSearch: (String) -> Unit,
    onToggleDestination: (String) -> Unit,
) {
    // collectAsState without an initial value reads StateFlows, so both start from their current
    // values, and a change recomposes the chips.
    val statuses by viewModel.travelStatusTitles.collectAsState()
    val selectedStatuses by viewModel.selectedStatusesFlow.collectAsState()
    Column(Modifier.fillMaxSize()) {
        if (showLoading == true) LinearProgressIndicator(Modifier.fillMaxWidth())
        // The search field and chips exist only on the second tab.
        if (selectedIndex == 1) {
            OutlinedTextField(
                value = searchText.orEmpty(),
                onValueChange = onSearch,
                placeholder = { Text(stringResource(R.string.destination_search)) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
            )
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Chips toggle by their title string, and a chip shows selected when that same
                // string is in selectedStatuses.
                statuses.forEach { status ->
                    FilterChip(
                        selected = status in selectedStatuses,
                        onClick = { onToggleDestination(status) },
                        label = { Text(status) }
                    )
                }
            }
        }
        // Any index other than 0 picks destinations, and a null list counts as empty.
        val shown = (if (selectedIndex == 0) myDestinations else destinations).orEmpty()
        // The empty hint waits while showLoading is true; null counts as not loading. Tapping the
        // hint calls onRefresh.
        if (shown.isEmpty() && showLoading != true) {
            Text(
                text = stringResource(R.string.destination_list_empty),
                color = appColors.textSecondary,
                modifier = Modifier.padding(16.dp).clickable(onClick = onRefresh)
            )
        }
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            // Keys are destination ids. LazyColumn rejects duplicate keys, so each id may occur
            // once per list, and rows keep their state when the list reorders.
            items(shown, key = { it.id }) { destination ->
                DestinationRow(destination, mine = selectedIndex == 0) { viewModel.openDestination(destination.id) }
            }
        }
    }
}

@Composable
private fun DestinationRow(destination: Destination, mine: Boolean, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clickable(onClick = onClick)
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // Only rows on the first tab get the leading content and the 12 dp indent after it.
            if (mine) DestinationListComposables.titleLambda()
            Column(Modifier.padding(start = if (mine) 12.dp else 0.dp)) {
                Text(destination.name.orEmpty(), style = MaterialTheme.typography.titleMedium)
                // City and country are joined with nulls dropped. A null city with country
                // "France" prints "France", and both null print empty text.
                Text(
                    listOfNotNull(destination.city, destination.countryName).joinToString(", "),
                    style = MaterialTheme.typography.bodyMedium,
                    color = appColors.textSecondary
                )
                // The travel status line is added only when a status is set.
                destination.travelStatus?.let {
                    Text(stringResource(it.titleResId), style = MaterialTheme.typography.bodySmall, color = appColors.accent)
                }
            }
        }
    }
}
