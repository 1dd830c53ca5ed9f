/*
 * Draws a row of equal-width rounded segments and steps a selection through them on a Handler
 * timer. Attribute values read in init set sizes and colors, and each assignment to segmentCount
 * rebuilds the list with fresh Segment objects set to IDLE. moveSelection sets the states, marks
 * the target ANIMATING, posts this Runnable, and notifies the listener and the attached
 * ViewPager2. run() redraws every animationUpdateTime milliseconds and advances once c() reaches
 * 100. segments and handler are the state shared by drawing, the timer and selection changes.
 */
package com.mitanix.component_access.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import progressbar.SegmentChangeListener
import progressbar.ThemeColors
import pt.tornelas.segmentedprogressbar.Segment
import com.mitanix.component_access.R

class SegmentedProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs),
    Runnable {

    /**
     * A single instance is kept so the exact object registered on one pager can later be
     * unregistered from it.
     */
    private val pageChangeCallback = SegmentPageCallback(this)

    companion object {
        // Builds the rectangles of one segment together with the paint used for each of them
        fun SegmentedProgressBar.createSegmentShapes(
            segment: Segment,
            index: Int
        ): Pair<List<RectF>, List<Paint>> {
            val paths = mutableListOf<RectF>()
            val paints = mutableListOf<Paint>()

            val segmentSize = segmentWidth
            // With measuredWidth 300, margin 10 and 3 segments, the width is 93.33, so index 1
            // starts at 103.33 and its maximum is 196.67.
            val offset = segmentSize * index + index * margin
            val maximums = offset + segmentSize

            // When the view is too short for a stroke, strokeSize is 0 and the rectangles span the
            // full segment width.
            val strokeSize = if (strokeApplicable) segmentStrokeWidth.toFloat() else 0f

            val defaultBackgroundPaint = Paint().apply {
                style = Paint.Style.FILL
                color = segmentBackgroundColor
            }
            val selectedBackgroundPaint = Paint().apply {
                style = Paint.Style.FILL
                color = segmentSelectedBackgroundColor
            }
            val defaultStrokePaint = Paint().apply {
                // Only IDLE segments get segmentStrokeColor, and both ANIMATED and ANIMATING get
                // the selected stroke color.
                color =
                    if (segment.a() == Segment.AnimationState.IDLE)
                        segmentStrokeColor
                    else
                        segmentSelectedStrokeColor
                style = Paint.Style.STROKE
                strokeWidth = strokeSize
            }

            // ANIMATED segments are filled fully with the selected color, while IDLE and ANIMATING
            // ones get the default background first.
            when (segment.a()) {
                Segment.AnimationState.ANIMATED -> {
                    paths.add(
                        RectF(
                            offset + strokeSize,
                            height.toFloat() - strokeSize,
                            maximums - strokeSize,
                            strokeSize
                        )
                    )
                    paints.add(selectedBackgroundPaint)
                }
                else -> {
                    paths.add(
                        RectF(
                            offset + strokeSize,
                            height.toFloat() - strokeSize,
                            maximums - strokeSize,
                            strokeSize
                        )
                    )
                    paints.add(defaultBackgroundPaint)
                }
            }

            // A second rectangle is drawn over the background, with its right edge at b() times
            // the segment width plus the offset; b() 0.5 on segment 1 above gives 150.
            if (segment.a() == Segment.AnimationState.ANIMATING) {
                paths.add(
                    RectF(
                        offset + strokeSize,
                        height.toFloat() - strokeSize,
                        segment.b() * segmentSize + offset,
                        strokeSize
                    )
                )
                paints.add(selectedBackgroundPaint)
            }

            // The stroke rectangle is added last, so onDraw paints it on top of the fills.
            if (strokeSize > 0) {
                paths.add(
                    RectF(
                        offset + strokeSize,
                        height.toFloat() - strokeSize,
                        maximums - strokeSize,
                        strokeSize
                    )
                )
                paints.add(defaultStrokePaint)
            }


            return Pair(paths, paints)
        }
    }

    /**
     * Each assignment, even of the same value, rebuilds every segment as IDLE, so the current
     * selection is lost.
     */
    var segmentCount: Int = resources.getInteger(R.integer.default_segment_count)
        set(value) {
            field = value
            resetSegments()
        }

    var viewPager: ViewPager2? = null
        @SuppressLint("ClickableViewAccessibility")
        set(value) {
            val previousViewPager = field
            field = value
            value?.let {adapter ->
                (adapter.adapter)?.let {
                    // An attached pager with an adapter overrides segmentCount with the adapter's
                    // itemCount, which also resets all segments.
                    segmentCount = it.itemCount
                }
            }
            // The callback is removed from the previous pager before it is registered on the new one.
            previousViewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
            if (value != null) {
                viewPager?.registerOnPageChangeCallback(pageChangeCallback)
            }
        }

    var listener: SegmentChangeListener? = null

    var margin: Int = resources.getDimensionPixelSize(R.dimen.segment_margin)
        private set

    var radius: Int = resources.getDimensionPixelSize(R.dimen.segment_radius)
        private set

    var segmentStrokeWidth: Int = resources.getDimensionPixelSize(R.dimen.segment_stroke_width)
        private set

    var segmentBackgroundColor: Int = -0x1
        private set

    var segmentSelectedBackgroundColor: Int =
        ThemeColors.resolveColor(this.context, android.R.attr.colorAccent)
        private set

    var segmentStrokeColor: Int = -0x1000000
        private set

    var segmentSelectedStrokeColor: Int = -0x1000000
        private set

    var timePerSegmentMs: Long = resources.getInteger(R.integer.default_time_per_segment_ms).toLong()
        private set

    /**
     * Declared before init because init assigns segmentCount, whose setter clears and refills this
     * list.
     */
    private val segments = mutableListOf<Segment>()

    private val handler = Handler()

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)

        val attributes =
            context.theme.obtainStyledAttributes(attrs, R.styleable.SegmentedProgressBar, 0, 0)

        segmentCount = attributes.getInt(R.styleable.SegmentedProgressBar_totalSegments, segmentCount)
        margin = attributes.getDimensionPixelSize(R.styleable.SegmentedProgressBar_segmentMargins, margin)
        radius = attributes.getDimensionPixelSize(R.styleable.SegmentedProgressBar_segmentCornerRadius, radius)
        segmentStrokeWidth = attributes.getDimensionPixelSize(R.styleable.SegmentedProgressBar_segmentStrokeWidth, segmentStrokeWidth)

        segmentBackgroundColor =
            attributes.getColor(R.styleable.SegmentedProgressBar_segmentBackgroundColor, segmentBackgroundColor)
        segmentSelectedBackgroundColor = attributes.getColor(
            R.styleable.SegmentedProgressBar_segmentSelectedBackgroundColor,
            segmentSelectedBackgroundColor
        )
        segmentStrokeColor =
            attributes.getColor(R.styleable.SegmentedProgressBar_segmentStrokeColor, segmentStrokeColor)
        segmentSelectedStrokeColor =
            attributes.getColor(R.styleable.SegmentedProgressBar_segmentSelectedStrokeColor, segmentSelectedStrokeColor)

        timePerSegmentMs = attributes.getInt(R.styleable.SegmentedProgressBar_timePerSegment, timePerSegmentMs.toInt())
            .toLong()

        // The TypedArray is recycled only after every attribute has been read.
        attributes.recycle()
    }

    private fun resetSegments() {
        segments.clear()
        // A count of 0 gives an empty list, while a negative count makes take throw.
        segments.addAll(generateSequence { Segment() }.take(segmentCount).toList())

        invalidate()

        resetSegmentStates()
    }

    private fun moveSelection(offset: Int, userAction: Boolean) {
        val previousSelectedSegment = selectedSegmentIndex
        val nextSelectedSegment = previousSelectedSegment + offset

        // Only user moves are bounded; a timed move past the last segment falls through to the
        // cleared branch below.
        if (userAction && (nextSelectedSegment < 0 || nextSelectedSegment >= segmentCount)) {
            return
        }

        segments.forEachIndexed { index, segment ->
            when {
                // Moving forward from 0 to 2 marks segments 0 and 1 ANIMATED before segment 2
                // starts.
                offset > 0 -> {
                    if (index < nextSelectedSegment) {
                        segment.d(Segment.AnimationState.ANIMATED)
                    }
                }
                // Moving back from 2 to 0 sets segments 0 to 2 IDLE, so nothing after the new
                // selection still shows as complete.
                offset < 0 -> {
                    if (index > nextSelectedSegment - 1) {
                        segment.d(Segment.AnimationState.IDLE)
                    }
                }
                // Re-selecting the current segment sets it IDLE and then ANIMATING again below,
                // which restarts it.
                offset == 0 -> {
                    if (index == nextSelectedSegment) {
                        segment.d(Segment.AnimationState.IDLE)
                    }
                }
            }
        }

        val nextSegment = segments.getOrNull(nextSelectedSegment)
        if (nextSegment != null) {
            // Pending callbacks are removed first so that only one run() stays queued at a time.
            stopAnimation()

            nextSegment.d(Segment.AnimationState.ANIMATING)

            handler.postDelayed(this, animationUpdateTime)

            // By now selectedSegmentIndex finds the newly marked ANIMATING segment, because the
            // previous one was set ANIMATED or IDLE above.
            listener?.onSegmentChanged(previousSelectedSegment, selectedSegmentIndex)

            viewPager?.setCurrentItem(selectedSegmentIndex)
        } else {
            // With 3 segments and segment 2 finished, next is 3; all three are already ANIMATED,
            // the timer stops and the listener hears the selection cleared.
            handler.removeCallbacks(this)

            listener?.onSelectionCleared()
        }
    }

    /**
     * Integer division gives 50 milliseconds for 5000, and a timePerSegmentMs below 100 gives 0.
     */
    private val animationUpdateTime: Long
        get() = timePerSegmentMs / 100

    private val selectedSegment: Segment?
        get() = segments.firstOrNull { segment -> segment.a() == Segment.AnimationState.ANIMATING }

    /**
     * Returns -1 while no segment is ANIMATING.
     */
    private val selectedSegmentIndex: Int
        get() = segments.indexOf(selectedSegment)

    fun stopAnimation() {
        handler.removeCallbacks(this)
    }

    fun resetSegmentStates() {
        segments.forEach { segment ->
            segment.d(Segment.AnimationState.IDLE)
        }

        invalidate()
    }

    /**
     * The total margin between segments is subtracted before the width is split equally.
     */
    val segmentWidth: Float
        get() = (measuredWidth - (margin * (segmentCount - 1))) / segmentCount.toFloat()

    /**
     * A stroke width of 2 is drawn for heights of 8 or more, and dropped at 7.
     */
    val strokeApplicable: Boolean
        get() = segmentStrokeWidth * 4 <= measuredHeight

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        segments.forEachIndexed { index, segment ->
            val shapes = createSegmentShapes(segment, index)

            // Rectangles and paints are paired by index and drawn in list order, so later shapes
            // cover earlier ones.
            shapes.first.forEachIndexed { i, path ->
                canvas.drawRoundRect(path, radius.toFloat(), radius.toFloat(), shapes.second[i])
            }
        }
    }

    override fun run() {
        val selectedSegment = selectedSegment

        // A progress of 100 or more means the current segment is done, so move on to the next one
        if (selectedSegment != null && selectedSegment.c() >= 100) {
            // A timed move that passes userAction false, so running off the end ends the sequence
            // instead of being ignored.
            moveSelection(1, false)
        } else {
            // Without a finished selection, the view redraws and reschedules itself, so the loop
            // keeps running even when nothing is selected.
            invalidate()

            handler.postDelayed(this, animationUpdateTime)
        }
    }

    /**
     * The offset is relative to the current index: from 1 to position 3 it is 2, and with no
     * selection (-1) position 0 gives offset 1, landing on 0.
     */
    fun setPosition(position: Int) {
        moveSelection(position - selectedSegmentIndex, true)
    }
}
