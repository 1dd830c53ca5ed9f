/*
 * Shows a destination list screen in a Fragment by hosting Compose content in a ComposeView. A
 * Koin-supplied view model, built from the fragment's arguments, provides flows and LiveData that
 * the composable collects as state. Those values feed BaseListLayout's collapsing header (intro
 * text and tabs) and DestinationListScreen in its sticky area. Tab picks, searches, status toggles
 * and pull-to-refresh go back as view model calls, whose new emissions recompose the screen. A
 * first refresh is launched once the composition starts.
 */
package destination.travel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import com.mitanix.baseapp.ui.view.view.BaseListLayout
import com.mitanix.baseapp.ui.view.view.rememberListState
import com.mitanix.feature_destination.ui.viewmodel.DestinationListViewModel
import eu.dralania.cde.pragastudios.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import theme.AppTheme

/**
 * 목적지 목록을 표시하는 Fragment 클래스
 * Compose UI를 사용
 */
class DestinationListFragment : Fragment() {
    /**
     * When the fragment has an arguments Bundle, that Bundle is passed as the view model's
     * construction parameter; without one, an empty parameter list is used.
     */
    private val viewModel: DestinationListViewModel by viewModel(null) { arguments?.let { parametersOf(it) } ?: parametersOf() }

    /**
     * Fragment의 View를 생성하는 메서드
     * ComposeView를 생성하여 Compose UI 설정
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // requireContext() throws if the fragment is not attached, but onCreateView runs only
        // while it is attached.
        val view = ComposeView(requireContext())
        view.setContent {
            AppTheme {
                // myDestinationsFlow: my destinations StateFlow
                val myDestinationsFlow = remember { viewModel.myDestinations }
                // Until the flow emits, the list is empty, so the screen first renders with no
                // saved destinations.
                val myDestinations by myDestinationsFlow.collectAsState(initial = emptyList())
                // destinationsFlow: destinations StateFlow
                val destinationsFlow = remember { viewModel.filteredDestinations }
                val destinations by destinationsFlow.collectAsState(initial = emptyList())
                // statusFilterFlow: status filter StateFlow (수집만 하고 값은 사용하지 않음)
                val statusFilterFlow = remember { viewModel.selectedStatusesFlow }
                statusFilterFlow.collectAsState(initial = null)
                val listState = rememberListState()
                // The collected search text goes only to DestinationListScreen; BaseListLayout is
                // given null for its own searchText and placeholder.
                val searchTextFlow = remember { viewModel.searchQueryFlow }
                // searchText: search text StateFlow
                val searchText by searchTextFlow.collectAsState(initial = null)
                // selectedIndexFlow: selected index StateFlow
                val selectedIndexFlow = remember { viewModel.selectedTabIndex }
                // Until the flow emits, index 0 is used, so the first tab is shown as selected.
                val selectedIndex by selectedIndexFlow.collectAsState(initial = 0)
                // The value stays null until the LiveData holds a value, and it is passed as is to
                // showLoading.
                val progress by viewModel.progress.observeAsState()

                // BaseListLayout를 사용하여 전체 화면 레이아웃 구성
                BaseListLayout(
                    title = stringResource(R.string.destination_list_title),
                    searchText = null,
                    actions = emptyList(),
                    searchPlaceholder = null,
                    fab = null,
                    showTopAppBarWithSearch = true,
                    topScrollable = false,
                    fullScreenMobile = false,
                    scrollableContent = { scrollBehavior ->
                        Column(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .alpha(1f - scrollBehavior.state.collapsedFraction)
                                // 접힌 정도에 따라 헤더를 위로 이동
                                .graphicsLayer {
                                    // collapsedFraction runs from 0 (expanded) to 1 (collapsed),
                                    // so the header moves up by half of 128dp at most. For
                                    // example, at 0.5 it shifts by -(0.25 × 128dp) = -32dp while
                                    // the alpha above is 0.5; when fully collapsed it shifts by
                                    // -64dp and is invisible.
                                    translationY =
                                        -(scrollBehavior.state.collapsedFraction / 2f) * 128.dp.toPx()
                                }
                        ) {
                            Text(
                                text = stringResource(R.string.destination_list_header),
                                style = MaterialTheme.typography.bodyMedium
                            )
                            Spacer(modifier = Modifier.height(16.dp))
                            // The tab row does not keep its own selection: a click calls the view
                            // model, and the new index comes back through selectedTabIndex to
                            // recompose the tabs.
                            DestinationTabs(selectedIndex) { index -> viewModel.setSelectedTabIndex(index) }
                            Spacer(modifier = Modifier.height(16.dp))
                        }
                    },
                    stickyContent = {
                        // DestinationListScreen을 사용하여 실제 목적지 목록 렌더링
                        DestinationListScreen(
                            viewModel = viewModel,
                            showLoading = progress,
                            myDestinations = myDestinations,
                            destinations = destinations,
                            listState = listState,
                            onRefresh = { viewModel.refresh(true) },
                            searchText = searchText,
                            selectedIndex = selectedIndex,
                            onSearch = { query -> viewModel.setSearchQuery(query) },
                            onToggleDestination = { status -> viewModel.toggleStatus(status, "") })
                    }
                )

                // Keyed on the view model, this effect runs once when the composition enters and
                // runs again only if the key changes. It is not repeated on each recomposition.
                LaunchedEffect(viewModel) {
                    // Uses refresh's default argument, whereas pull-to-refresh passes true
                    // explicitly.
                    viewModel.refresh()
                }
            }
        }
        // The content was set above, so the returned view composes its UI once it is attached to
        // the window.
        return view
    }
}
