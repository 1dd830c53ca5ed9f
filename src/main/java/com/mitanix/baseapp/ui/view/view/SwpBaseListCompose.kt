/*
 * Builds a screen scaffold with a collapsing top bar, an optional bottom stack of buttons and a
 * padded content area. BaseComposeLayout creates one exitUntilCollapsed scroll behavior plus a
 * derived collapsed flag and hands both to whichever bar it picks: the image-pager header when
 * images is non-empty, otherwise the plain medium bar. The behavior's nested scroll connection
 * sits on the Scaffold, so scrolling the content drives collapsedFraction. Both bars read that
 * fraction to switch the title style and to hide or fade their actions.
 */
package com.mitanix.baseapp.ui.view.view

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.MediumTopAppBar
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.mitanix.baseapp.data.json.entity.ImageJson
import theme.appColors
import util.getImageUrl
import util.getScreenWidth

/**
 * Each button is a Triple of label, enabled flag and click handler. The bottom bar, including
 * bottomHeader, is drawn only when buttons is non-null, so a bottomHeader passed with null buttons
 * never shows. An empty list still draws the surface-coloured Column holding just the header.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun BaseComposeLayout(
    title: String,
    images: List<ImageJson>?,
    buttons: List<Triple<String, Boolean, () -> Unit>>?,
    bottomHeader: (@Composable () -> Unit)? = null,
    onBack: (() -> Unit)?,
    plainColumn: Boolean = false,
    noHorizontalPadding: Boolean = false,
    showOverlay: Boolean = false,
    actions: (@Composable (TopAppBarScrollBehavior) -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    // The same behavior object must reach both the Scaffold modifier and the bar; if either side
    // is dropped, content scrolling no longer collapses the bar.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // The bar counts as collapsed once more than half of it is scrolled away
    val isCollapsed = remember { derivedStateOf { scrollBehavior.state.collapsedFraction > 0.5 } }
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            if (!images.isNullOrEmpty()) {
                // Here images is known to be non-null and non-empty, since the check above ruled
                // out both.
                SwpTopBarWithBackground(title, images, isCollapsed, onBack, scrollBehavior, showOverlay, actions)
            } else {
                SwpTopBar(title, isCollapsed, onBack, scrollBehavior, actions)
            }
        },
        bottomBar = {
            if (buttons != null) {
                // The header sits above the buttons, and the whole stack shares the surface
                // background.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(appColors.surface)
                ) {
                    bottomHeader?.invoke()
                    // Buttons are stacked top to bottom in list order, one full-width button per
                    // entry.
                    for ((label, enabled, onClick) in buttons) {
                        // Padding is applied after height, so it falls inside the 80dp: the
                        // visible button is 80 - 8 - 16 = 56dp tall.
                        Button(
                            onClick = { onClick() },
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(80.dp)
                                .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 16.dp),
                            enabled = enabled,
                            shape = RoundedCornerShape(16.dp),
                            colors = ButtonDefaults.buttonColors(containerColor = appColors.accent),
                            elevation = ButtonDefaults.buttonElevation(defaultElevation = 4.dp),
                        ) {
                            Text(
                                text = label,
                                color = appColors.onAccent,
                                fontSize = 16.sp,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
            }
        },
        containerColor = appColors.background,
    ) { paddingValues ->
        val modifier = Modifier
            .fillMaxSize()
            .padding(
                top = paddingValues.calculateTopPadding() + 16.dp,
                bottom = paddingValues.calculateBottomPadding(),
                start = if (noHorizontalPadding) 0.dp else 16.dp,
                end = if (noHorizontalPadding) 0.dp else 16.dp,
            )
        // The default wraps content in a LazyColumn with a single item. Content is therefore
        // composed all at once and scrolls as one block. A same-direction lazy list without a
        // bounded height inside content would fail to measure under the unbounded height.
        if (!plainColumn) {
            LazyColumn(modifier = modifier, contentPadding = PaddingValues(0.dp)) {
                item { content() }
            }
        } else {
            // A plain Column does not scroll, so content must handle its own scrolling if it needs
            // to collapse the bar.
            Column(modifier = modifier) {
                content()
            }
        }
    }
}

/**
 * Plain variant: a MediumTopAppBar on the background colour, whose title switches from
 * headlineLarge to titleLarge once isCollapsed turns true. Actions are composed beneath the bar
 * while it is expanded and removed entirely once it counts as collapsed.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
private fun SwpTopBar(
    title: String,
    isCollapsed: State<Boolean>,
    onBack: (() -> Unit)?,
    scrollBehavior: TopAppBarScrollBehavior,
    actions: (@Composable (TopAppBarScrollBehavior) -> Unit)? = null,
) {
    Column {
        MediumTopAppBar(
            title = {
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Start,
                    style = if (isCollapsed.value) MaterialTheme.typography.titleLarge
                    else MaterialTheme.typography.headlineLarge
                )
            },
            navigationIcon = {
                if (onBack != null)
                    Icon(
                        imageVector = Icons.Filled.ArrowBack,
                        contentDescription = "Back",
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .clickable { onBack() },
                    )
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = appColors.background,
                scrolledContainerColor = appColors.background,
                navigationIconContentColor = appColors.onBackground,
                titleContentColor = appColors.onBackground,
            ),
            scrollBehavior = scrollBehavior,
        )
        // Actions are shown below the bar only while it is expanded
        if (!isCollapsed.value && actions != null) {
            // Actions receive the scroll behavior so they can react to the collapse state
            // themselves.
            actions(scrollBehavior)
        }
    }
}

/**
 * Image variant: a 256dp horizontal pager header with an optional darkening overlay and
 * bottom-start actions, followed by a regular TopAppBar driven by the same scroll behavior. The
 * header and the bar are emitted without a wrapping layout, so the enclosing topBar slot decides
 * how they are arranged.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
private fun SwpTopBarWithBackground(
    title: String,
    images: List<ImageJson>?,
    isCollapsed: State<Boolean>,
    onBack: (() -> Unit)?,
    scrollBehavior: TopAppBarScrollBehavior,
    showOverlay: Boolean = false,
    actions: (@Composable (TopAppBarScrollBehavior) -> Unit)? = null,
) {
    // The 256dp background shrinks by the collapsed part of the bar
    val collapsedHeight by animateDpAsState(256.dp * scrollBehavior.state.collapsedFraction.coerceIn(0f, 1f))
    // The height follows the animated value, so it lags slightly behind scrolling. For example, a
    // fraction of 0.25 animates collapsedHeight toward 64dp, giving a 192dp box. At a fraction of
    // 1 the box reaches 0dp.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(256.dp - collapsedHeight)
    ) {
        // The page count is read through a lambda, so a changed images list updates the pager.
        // Null images yield zero pages.
        val pagerState = rememberPagerState(pageCount = { images?.size ?: 0 })
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    // Fades linearly with the collapse and shifts up by half the collapsed share
                    // of 256dp. At a fraction of 0.5, alpha is 0.5 and the shift is -64dp in
                    // pixels, which gives a parallax against the shrinking box.
                    alpha = 1f - scrollBehavior.state.collapsedFraction
                    translationY = -scrollBehavior.state.collapsedFraction / 2f * 256.dp.toPx()
                },
        ) { page ->
            val builder = ImageRequest.Builder(LocalContext.current)
            // Each page builds its own request. allowHardware(false) asks Coil for a software
            // bitmap rather than a hardware one.
            val screenWidth = getScreenWidth(LocalContext.current)
            // Crop fills the whole header area and trims whatever overflows the aspect ratio.
            AsyncImage(
                model = builder
                    .data(getImageUrl(screenWidth, images?.get(page)?.thumbnail_pattern))
                    .crossfade(true)
                    .allowHardware(false)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }

        // Darkening overlay that fades out while the bar collapses
        if (showOverlay) {
            // matchParentSize covers the header without affecting its measured size. The alpha is
            // 0.4 minus the fraction, clamped to the range 0 to 0.4: a fraction of 0 gives 0.4,
            // 0.1 gives 0.3, and 0.4 or more gives 0.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        appColors.overlay
                            .copy(alpha = (0.4f - scrollBehavior.state.collapsedFraction).coerceIn(0f, 0.4f))
                    )
            )
        }

        // This uses the same alpha and offset as the pager, so the actions move together with the
        // image. Unlike in SwpTopBar, they stay composed at every collapse level and are only
        // faded out.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 16.dp, bottom = 24.dp)
                .graphicsLayer {
                    alpha = 1f - scrollBehavior.state.collapsedFraction
                    translationY = -scrollBehavior.state.collapsedFraction / 2f * 256.dp.toPx()
                },
            contentAlignment = Alignment.BottomStart,
        ) {
            actions?.invoke(scrollBehavior)
        }
    }

    // The unscrolled container uses topBarBackground. Once scrolled, with showOverlay set, the
    // container switches to the overlay colour and the title and icon to onAccent for contrast;
    // without it, the bar falls back to the background and onBackground colours.
    TopAppBar(
        title = {
            Text(
                text = title,
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Start,
                style = if (isCollapsed.value) MaterialTheme.typography.titleLarge
                else MaterialTheme.typography.headlineLarge
            )
        },
        navigationIcon = {
            if (onBack != null)
                Icon(
                    imageVector = Icons.Filled.ArrowBack,
                    contentDescription = "Back",
                    modifier = Modifier
                        .padding(horizontal = 8.dp)
                        .clickable { onBack() },
                )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = appColors.topBarBackground,
            scrolledContainerColor = if (showOverlay) appColors.overlay else appColors.background,
            titleContentColor = if (showOverlay) appColors.onAccent else appColors.onBackground,
            navigationIconContentColor = if (showOverlay) appColors.onAccent else appColors.onBackground,
        ),
        scrollBehavior = scrollBehavior,
    )
}
