/*
 * Builds the shared frame of list screens in Compose: a Scaffold whose top bar, header and list
 * all use one TopAppBarScrollBehavior. The behavior is chosen from topScrollable and hooked into
 * the Scaffold through nestedScroll, so list scrolling moves the bar. It is also passed to the
 * TopAppBar, and to scrollableContent so the header can follow the bar. Header and list sit in one
 * centred column that fills the width or is capped at 600 dp.
 */
package com.mitanix.baseapp.ui.view.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import theme.appColors

/** The scroll state of a list screen's list, kept across recompositions. */
@Composable
fun rememberListState(): LazyListState = rememberLazyListState()

/**
 * Frame of the list screens: a bar with the title, its action icons and (when searchText is
 * given) a search field; under it the header (scrollableContent, which fades with the bar's
 * collapse or, with topScrollable, scrolls away with the list) and the list itself (stickyContent).
 * Without fullScreenMobile the content keeps a phone's width on wide screens.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun BaseListLayout(
    title: String,
    searchText: String?,
    actions: List<Pair<ImageVector, () -> Unit>>,
    searchPlaceholder: String?,
    fab: (@Composable () -> Unit)?,
    showTopAppBarWithSearch: Boolean,
    topScrollable: Boolean,
    fullScreenMobile: Boolean,
    scrollableContent: @Composable (TopAppBarScrollBehavior) -> Unit,
    stickyContent: @Composable () -> Unit,
    onSearch: (String) -> Unit = {},
) {
    // With enterAlwaysScrollBehavior the bar collapses on scroll down and returns on any scroll
    // up; with exitUntilCollapsedScrollBehavior it returns only once the list is back at its top.
    val scrollBehavior =
        if (topScrollable) TopAppBarDefaults.enterAlwaysScrollBehavior()
        else TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // Without this nestedScroll connection the list's scrolls never reach scrollBehavior, and the
    // bar would not collapse.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            if (showTopAppBarWithSearch) {
                // When showTopAppBarWithSearch is false, the top bar slot stays empty: no title,
                // no actions and no search field.
                Column {
                    TopAppBar(
                        title = { Text(title, style = MaterialTheme.typography.titleLarge) },
                        actions = {
                            for ((icon, onClick) in actions) {
                                // Each pair becomes one icon button, in list order; an empty list
                                // shows no actions.
                                IconButton(onClick = onClick) { Icon(icon, contentDescription = null) }
                            }
                        },
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = appColors.background,
                            scrolledContainerColor = appColors.background,
                            titleContentColor = appColors.onBackground,
                        ),
                        scrollBehavior = scrollBehavior,
                    )
                    // The field shows whenever searchText is non-null, even when it is empty;
                    // callers choose search mode by nullness.
                    if (searchText != null) {
                        // The field is controlled: it shows searchText and reports typing only
                        // through onSearch, so the caller must feed the new text back or the input
                        // will not change.
                        OutlinedTextField(
                            value = searchText,
                            onValueChange = onSearch,
                            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                            placeholder = searchPlaceholder?.let { { Text(it) } },
                            leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                            singleLine = true,
                        )
                    }
                }
            }
        },
        floatingActionButton = { fab?.invoke() },
        containerColor = appColors.background,
    ) { paddingValues ->
        Column(
            modifier = Modifier.fillMaxSize().padding(paddingValues),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Example: on a 900 dp wide screen without fullScreenMobile, this column is 600 dp
            // wide and is centred by the outer column's alignment.
            val width = if (fullScreenMobile) Modifier.fillMaxWidth() else Modifier.widthIn(max = 600.dp)
            Column(modifier = width) {
                // The header comes first and the list below it, in a plain Column; only the header
                // gets the scroll behavior, so it can react to the bar's collapse.
                scrollableContent(scrollBehavior)
                stickyContent()
            }
        }
    }
}
