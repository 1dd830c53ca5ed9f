/*
 * Builds a horizontal slide-to-unlock control on Compose Material's swipeable API. JalleDor gives
 * SliderView two anchors and draws the track, three fading hints and the thumb. SliderView owns
 * the SwipeableState, turns its progress into a 0..1 fraction and runs the callback for whichever
 * anchor a swipe settles on. Track measures its width, maps each anchor to a pixel offset and
 * attaches the swipe gesture. Track reports its first positive width back through onSized, and
 * only then does SliderView snap the thumb to the initial anchor, so the snap lands on measured
 * offsets rather than fallback ones.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package jalledor

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.SwipeProgress
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.SwipeableState
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.mitanix.baseapp.R
import com.mitanix.component_access.ui.view.composables.Anchor
import java.util.Locale
import kotlin.math.roundToInt

private val DARK_COLOR   = Color(0xFF111111)
private val YELLOW_COLOR = Color(0xFFFFDA00)

/**
 * With invert the fraction is mirrored: an inverted hint is fully transparent at fraction 0,
 * starts to show only past 0.65, and reaches light gray at 1.
 */
@Composable
private fun Hint(text: String, fraction: Float, invert: Boolean,
                 modifier: Modifier = Modifier) {
    val color by remember(fraction) {
        derivedStateOf { computeProgressColor(if (invert) 1f - fraction else fraction) }
    }
    Text(text, modifier, color = color,
         style = MaterialTheme.typography.bodyMedium)
}

/**
 * Starts at End when already unlocked and at Start otherwise. It calls onUnlockRequested when a
 * swipe settles on End, and dragging is disabled while unlocked because SliderView passes
 * !unlocked to Track as enabled.
 */
@Composable
fun JalleDor(unlocked: Boolean, onUnlockRequested: () -> Unit, modifier: Modifier = Modifier) {
    SliderView(
        unlocked,
        initialAnchor = if (unlocked) Anchor.End else Anchor.Start,
        modifier = modifier,
        anchorList = listOf(Anchor.Start, Anchor.End),
        thumbSize = ThumbDefaults.Size,
        onEnd = onUnlockRequested
    ) { offset, swipeState ->
        Box(
            Modifier.fillMaxSize()
                .padding(vertical = 8.dp)
                .background(colorResource(R.color.slider_track), RoundedCornerShape(16.dp))
        )
        // The start hint is inverted, so it appears only as the thumb nears End. The centre arrows
        // and end hint fade out within the first 35 % of the slide.
        Hint(
            stringResource(R.string.slider_hint_start).uppercase(Locale.ROOT),
            offset,
            true,
            Modifier.align(Alignment.CenterStart).padding(PaddingValues(horizontal = 16.dp))
        )
        Hint("> > >", offset, false, Modifier.align(Alignment.Center))
        Hint(
            stringResource(R.string.slider_hint_end).uppercase(Locale.ROOT),
            offset,
            false,
            Modifier.align(Alignment.CenterEnd).padding(PaddingValues(horizontal = 16.dp))
        )
        // The lambda form reads swipeState.offset at placement, so the thumb follows the drag in
        // raw pixels rounded to whole pixels, while the hints use the normalised fraction.
        Thumb(unlocked, Modifier.offset { IntOffset(swipeState.offset.value.roundToInt(), 0) })
    }
}

/**
 * Draws UnlockedIcon when unlocked, otherwise the upper-cased thumb label, inside a light gray box
 * of ThumbDefaults.Size.
 */
@Composable
private fun Thumb(unlocked: Boolean, modifier: Modifier = Modifier) {
    Box(modifier = modifier.size(ThumbDefaults.Size).background(Color.LightGray, RoundedCornerShape(12.dp))) {
        if (unlocked) {
            UnlockedIcon()
        } else {
            val label = stringResource(R.string.slider_thumb_label).uppercase(Locale.ROOT)
            Text(label, Modifier.align(Alignment.Center), color = Color.Black,
                 style = MaterialTheme.typography.bodyMedium)
        }
    }
}

@Composable
private fun Track(swipeState: SwipeableState<Anchor>, anchorList: List<Anchor>,
                  thumbSize: Dp? = null, enabled: Boolean,
                  modifier: Modifier = Modifier, onSized: (() -> Unit)? = null,
                  content: @Composable BoxScope.() -> Unit) {
    val density = LocalDensity.current
    // Stays 0 until onSizeChanged reports the measured width; each change recomputes the anchor
    // offsets below.
    var width by remember { mutableIntStateOf(0) }
    // Calls onSized for every positive width, which SliderView uses to mark the track as measured.
    LaunchedEffect(width) {
        if (width > 0) onSized?.invoke()
    }
    // The end anchor sits one thumb width short of the right edge. For example, width 1000 px with
    // a 56 dp thumb at density 2 (112 px) gives endOffset 888 and centerOffset 444. Without
    // thumbSize, the thumb width is width divided by the anchor count.
    val trackPadding = 0.dp
    // Until the track has a usable width the anchors fall back to fixed pixel offsets.
    val endOffset = remember(width) {
        (width - with(density) { (trackPadding * 2 + (thumbSize ?: (width / anchorList.size).toDp())).toPx() })
            .takeIf { it > 0f } ?: 200f
    }
    // At width 0 both computed offsets are zero or negative, so the fallbacks 100 and 200 apply
    // and every anchor key stays distinct from Start's 0.
    val centerOffset = remember(width) {
        (width / 2f - with(density) { (trackPadding * 2 + (thumbSize ?: (width / anchorList.size).toDp())).toPx() } / 2f)
            .takeIf { it > 0f } ?: 100f
    }
    val anchors = anchorList.associate { anchor ->
        when (anchor) {
            Anchor.Start  -> 0f to anchor
            Anchor.Center -> centerOffset to anchor
            Anchor.End    -> endOffset to anchor
        }
    }
    // Leaving Start, a release must pass 80 % of the way to the next anchor to settle there;
    // leaving any other anchor needs only 20 %. A fling faster than the default velocity threshold
    // can settle on the next anchor regardless.
    Box(
        modifier
            .onSizeChanged { width = it.width }
            .height(64.dp)
            .fillMaxWidth()
            .swipeable(
                state             = swipeState,
                anchors           = anchors,
                orientation       = Orientation.Horizontal,
                enabled           = enabled,
                thresholds        = { from, _ ->
                    if (from == Anchor.Start) FractionalThreshold(0.8f) else FractionalThreshold(1f - 0.8f)
                },
                velocityThreshold = SwipeableDefaults.VelocityThreshold
            )
    ) { content() }
}

/**
 * Hands content both the normalised fraction and the raw state. Every anchor callback is optional,
 * and the state always accepts its target anchor because confirmStateChange returns true.
 */
@Composable
fun SliderView(unlocked: Boolean, initialAnchor: Anchor, modifier: Modifier,
               anchorList: List<Anchor>,
               thumbSize: Dp? = null, onStart: (() -> Unit)? = null, onCenter: (() -> Unit)? = null,
               onEnd: (() -> Unit)? = null, content: @Composable BoxScope.(Float, SwipeableState<Anchor>) -> Unit) {
    val haptic = LocalHapticFeedback.current
    // When a swipe is about to settle on an anchor whose callback is non-null, a long-press haptic
    // plays first and then the callback runs.
    val swipeState = rememberSwipeableState(
        initialValue = initialAnchor,
        confirmStateChange = { anchor ->
            if (onStart != null && anchor == Anchor.Start) {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onStart()
            }
            if (onCenter != null && anchor == Anchor.Center) {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onCenter()
            }
            if (onEnd != null && anchor == Anchor.End) {
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
                onEnd()
            }
            true
        }
    )
    // Reads 0 at rest on Start and 1 at rest on any other anchor; mid-drag from End back toward
    // Start at fraction 0.3 it reads 0.7.
    val offset by remember { derivedStateOf { computeAnchorFraction(swipeState.progress) } }
    // Set true by Track's onSized once a positive width has been measured.
    var completed by remember { mutableStateOf(false) }
    // Once the track is measured, and on every change of [unlocked], the thumb snaps to the initial anchor.
    LaunchedEffect(unlocked, completed) {
        // Snapping before measurement would target the fallback anchor offsets. Because JalleDor
        // derives initialAnchor from unlocked, a change of unlocked moves the thumb to the
        // matching end.
        if (completed) swipeState.snapTo(initialAnchor)
    }

    Track(swipeState, anchorList, thumbSize, !unlocked, modifier, { completed = true }) {
        content(offset, swipeState)
    }
}

// Fades from light gray to transparent over the first 35 % of the slide.
private fun computeProgressColor(progress: Float): Color {
    // For example, progress 0.175 gives t 0.5, a half-transparent light gray. Negative progress
    // clamps to opaque.
    val t = (progress / 0.35f).coerceIn(0f..1f)
    return lerp(Color.LightGray, Color.LightGray.copy(alpha = 0f), t)
}

/**
 * Expresses progress as a position measured from Start. The fraction counts from the from anchor,
 * so it is flipped whenever the move starts elsewhere.
 */
private fun computeAnchorFraction(progress: SwipeProgress<Anchor>): Float = when {
    progress.from == progress.to && progress.from == Anchor.Start -> 0f
    progress.from == progress.to -> 1f
    progress.from == Anchor.Start -> progress.fraction
    else -> 1f - progress.fraction
}
