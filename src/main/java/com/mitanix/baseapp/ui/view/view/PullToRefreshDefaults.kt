/*
 * Supplies the default shape, size, stroke width and theme-based colors for a pull-to-refresh
 * indicator, plus a composable that draws it. Indicator puts the pullToRefresh modifier on a
 * centered Box. Inside, it cross-fades between a spinning progress indicator while refreshing and
 * an arrow indicator fed by the pull progress otherwise.
 */
package com.mitanix.baseapp.ui.view.view

import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import shape.Shapes

object PullToRefreshDefaults {
    val indicatorShape: Shape = Shapes.defaultShape()

    val indicatorSize: Dp = 80.dp

    val strokeWidth: Dp = 3.0.dp

    /**
     * A composable getter reads the color from the current MaterialTheme color scheme on each use,
     * so it is not fixed when the object is created.
     */
    val containerColor: Color
        @Composable get() = MaterialTheme.colorScheme.P()

    val indicatorColor: Color
        @Composable get() = MaterialTheme.colorScheme.C()

    /**
     * The pull threshold defaults to indicatorSize, 80 dp, so the indicator's size and its trigger
     * distance match unless a caller passes a different value.
     */
    @Composable
    fun Indicator(
        state: PullToRefreshState,
        isRefreshing: Boolean,
        modifier: Modifier = Modifier,
        containerColor: Color = PullToRefreshDefaults.containerColor,
        color: Color = indicatorColor,
        threshold: Dp = indicatorSize,
    ) {
        Box(
            modifier =
                modifier
                    .pullToRefresh(
                        state = state,
                        isRefreshing = isRefreshing,
                        threshold = threshold,
                        containerColor = containerColor,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            // Each time isRefreshing flips, the content swaps with a 100 ms fade between the
            // spinner and the arrow.
            Crossfade(targetState = isRefreshing,
                animationSpec = tween(durationMillis = 100),) {
                if (it) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(spinnerSize),
                        color = color,
                        strokeWidth = spinnerStrokeWidth,
                    )
                } else {
                    // The lambda reads state.progress each time it is called, not once now. Keying
                    // remember on state keeps the same lambda across recompositions and builds a
                    // new one only when a different state object arrives.
                    val progressProvider = remember(state) { { state.progress } }
                    CircularArrowIndicator(progressProvider, color)
                }
            }
        }
    }
}
