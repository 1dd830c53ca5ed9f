/*
 * Lays out a horizontal RecyclerView as a stack: the first maxLayerCount items from the current
 * position overlap, each shifted itemSpacing to the right, and later items follow one itemWidth
 * apart up to the right edge. All placement comes from one signed scrollOffset. fill turns it into
 * firstVisibleIndex and a 0..1 fraction, rebuilds the children from scrap, and hands each view to
 * the ItemTransformer list. Touch scrolling changes scrollOffset through scrollHorizontallyBy.
 * selectPosition, smoothScrollToPosition and the idle-state snap drive it with a ValueAnimator
 * whose frames request a new layout. itemWidth is measured from a single item on each layout pass
 * and must be known before pixels can be turned into positions.
 */
package com.mitanix.baseapp.ui.view.view

import android.animation.ValueAnimator
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.annotation.IntRange
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.util2.CoroutineLauncher
import kotlinx.coroutines.delay
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor

/**
 * Only Builder.build can create an instance, so every setting comes from a Builder.
 */
class FocusLayoutManager private constructor(builder: Builder) :
    RecyclerView.LayoutManager() {

    /** 滑动距离，非绝对值，手指向屏幕右侧滑动为正，左侧滑动为负 */
    private var scrollOffset = 0L
    private var verticalScrollOffset = 0L

    /** 第一个item的下标 */
    private var firstVisibleIndex = 0
    /** 最后一个item的下标 */
    private var lastVisibleIndex = 0

    /**动画*/
    private var animator: ValueAnimator? = null

    /** item内容宽度 + 边距*/
    private var itemWidth = -1f
    /** 保存当前叠在顶层的item */
    private var listItemPosition = -1
    /** 显示的层数，默认显示3层 */
    private var maxLayerCount = 3
    /** 每次布局后延迟300ms重置为-1 */
    private var delayedPosition = -1
    /** Item层级之间的间隔，一般为正数 */
    private var itemSpacing: Float
    /**
     * This is the same list instance the Builder holds, not a copy; on every fill, each
     * transformer in it is called in list order for each child that is laid out.
     */
    private val transformers: MutableList<ItemTransformer>
    /** Item之间的水平距离 */
    private var itemGap: Float
    /**
     * When true, reaching SCROLL_STATE_IDLE animates to the nearest position.
     */
    private var autoSelect: Boolean
    /**
     * Millisecond bounds that animateScrollTo uses to scale animation length with distance.
     */
    private val minDuration: Long
    private val maxDuration: Long

    /**
     * setMaxLayerCount also runs reset, so the scroll state starts from zero before the other
     * settings are copied in.
     */
    init {
        setMaxLayerCount(builder.getMaxLayerCount())
        itemSpacing = builder.getItemSpacing()
        transformers = builder.getTransformers()
        itemGap = builder.getItemGap()
        autoSelect = builder.isAutoSelect()
        builder.getLayerChangeListener()
        minDuration = builder.getMinDuration()
        maxDuration = builder.getMaxDuration()
    }

    /**
     * Called before a new animation starts, when a drag begins, on detach and from reset, so an
     * old animator stops writing scrollOffset.
     */
    private fun cancelAnimation() {
        animator?.run {
            if (isStarted || isRunning) {
                cancel()
            }
        }
    }

    /**
     * 填充和回收
     * dx不为0，需要安置新的子View
     * dx为0，初始化第一页的子View
     */
    private fun layoutAndRecycle(recycler: RecyclerView.Recycler, state: RecyclerView.State, delta: Int): Int {

        // fill reuses views straight from the scrap it creates; only views it did not re-add are
        // left for removeScrapViews. The returned value is what RecyclerView takes as consumed
        // scroll, and 0 stops the scroll.
        val consumed = fill(recycler, state, delta)
        removeScrapViews(recycler)

        return consumed
    }

    /**填充子view*/
    private fun fill(recycler: RecyclerView.Recycler, state: RecyclerView.State, delta: Int): Int {
        //检查滚到尽头和滚到头部
        var remainingSpace: Int = delta
        // Scrolling back past the start pins the offset at 0 and reports nothing consumed, which
        // halts the scroll at the first item.
        if (remainingSpace < 0 && scrollOffset < 0) {//归零
            scrollOffset = 0
            remainingSpace = 0
        }

        // This reads lastVisibleIndex from the previous fill. If every remaining item already sat
        // inside the stack, there is nothing more to reveal, so the dx just added by
        // scrollHorizontallyBy is undone and 0 is reported.
        if (remainingSpace > 0 && lastVisibleIndex - firstVisibleIndex <= maxLayerCount - 1) {//可视范围内最后一个值
            //退回离上个刷新的位置
            scrollOffset -= remainingSpace
            remainingSpace = 0
        }

        //将所有子View分离，重新排列
        detachAndScrapAttachedViews(recycler)

        var measuredPosition = -1
        var recyclerScrapView: View? = null

        // 测量itemWidth
        if (itemWidth == -1f) {
            // itemWidth is -1 after onLayoutChildren or reset. One item is then measured: the
            // pending scrollToPosition target if there is one, otherwise the current first item.
            // Its width with margins plus itemGap becomes the step for all offset arithmetic.
            val pendingPosition = delayedPosition
            // The pending target is cleared here so a later layout does not jump to it again.
            delayedPosition = -1
            measuredPosition = (if (pendingPosition != -1) pendingPosition else firstVisibleIndex).coerceAtMost(itemCount - 1)
            val scrap = recycler.getViewForPosition(measuredPosition).also {
                recyclerScrapView = it
            }
            measureChildWithMargins(scrap, 0, 0)
            itemWidth = getViewWidthWithMargins(scrap) + itemGap
            if (pendingPosition != -1) {
                // Example: target 4 with itemWidth 300 gives scrollOffset 1200, which puts item 4
                // at the front of the stack.
                scrollOffset = ceil(measuredPosition * itemWidth).toLong()
            }
            // The offset may not pass the point where the last item is first in the stack; with 10
            // items and itemWidth 300 that limit is 2700.
            scrollOffset = scrollOffset.coerceAtMost(ceil((itemCount - 1) * itemWidth).toLong())
        }

        // Starts one spacing left of the padding because each layer adds itemSpacing before it is
        // placed.
        var left = paddingLeft - itemSpacing

        // scrollOffset的偏移
        val fraction: Float = abs(scrollOffset) % itemWidth / (1 * itemWidth)
        val offset: Float = fraction * itemSpacing
        val itemOffset: Float = fraction * itemWidth

        firstVisibleIndex = floor(abs(scrollOffset) / itemWidth).toInt()

        // This stays at the last item unless the loop stops early at the right edge; the end check
        // in the next fill reads it.
        lastVisibleIndex = itemCount - 1
        var position = firstVisibleIndex

        // Records the position of the last stacked layer, which is added after the other layers;
        // onSaveInstanceState stores it.
        if (firstVisibleIndex + maxLayerCount - 1 != listItemPosition) {
            listItemPosition = firstVisibleIndex + maxLayerCount - 1
        }

        var firstVisibleItemEncountered = false
        var afterFirstVisibleItemEncountered = false

        while (position <= lastVisibleIndex) {
            // The first maxLayerCount positions from firstVisibleIndex form the stack and are
            // placed without an edge check; later positions are spaced a full itemWidth apart.
            if (position - firstVisibleIndex < maxLayerCount) {//可视区域内
                // 复用测量itemWidth时取得的View
                val scrap = if (recyclerScrapView != null && position == measuredPosition) {
                    recyclerScrapView!!
                } else {
                    recycler.getViewForPosition(position)
                }

                addView(scrap)
                measureChildWithMargins(scrap, 0, 0)
                left += itemSpacing
                // Only the first layer is pulled left by offset, and this shifts the whole stack.
                // With the numbers above and paddingLeft 0, three layers land at -30, 30 and 90.
                if (!firstVisibleItemEncountered) {
                    left -= offset
                    firstVisibleItemEncountered = true
                }

                // index is the layer number counted from the left, starting at 0.
                transformers.forEach { it ->   //transform
                    it.transformLayerItem(
                        this,
                        scrap,
                        position - firstVisibleIndex,
                        maxLayerCount,
                        position,
                        fraction,
                        remainingSpace.toFloat()
                    )
                }

                layoutDecoratedWithMargins(
                    scrap, left.toInt(), paddingTop,
                    (left + getViewWidthWithMargins(scrap)).toInt(),
                    paddingTop + getViewHeightWithMargins(scrap)
                )

            } else {//可视区域外

                val scrap = recycler.getViewForPosition(position)
                addView(scrap)
                measureChildWithMargins(scrap, 0, 0)
                left += itemWidth
                // The first item past the stack starts one itemWidth after the last layer, then
                // moves left by itemOffset minus offset: 90 + 300 + 30 - 150 = 270 in the example.
                // As fraction nears 1 it reaches 120, the slot the last layer holds at fraction 0,
                // so it slides into the stack.
                if (!afterFirstVisibleItemEncountered) {
                    left = left + offset - itemOffset
                    afterFirstVisibleItemEncountered = true
                }

                transformers.forEach { it ->   //transform
                    if (position - firstVisibleIndex == maxLayerCount) {
                        it.transformBoundaryItem(this, scrap, position, fraction, remainingSpace.toFloat())
                    } else {
                        it.transformHiddenItem(this, scrap, position, fraction, remainingSpace.toFloat())
                    }
                }

                layoutDecoratedWithMargins(
                    scrap,
                    left.toInt(),
                    paddingTop,
                    (left + getViewWidthWithMargins(scrap)).toInt(),
                    paddingTop + getViewHeightWithMargins(scrap)
                )

                // Stops once the next item would start past the right padding edge, so no item
                // beyond that point is laid out.
                if (left + itemWidth > width - paddingRight) {
                    lastVisibleIndex = position
                    break
                }
            }
            // Stops at the adapter's last item, which also ends stacks shorter than maxLayerCount.
            if (position == itemCount - 1) {
                break
            }
            position++
        }
        // Equal to delta unless one of the end checks above set it to 0.
        return remainingSpace
    }

    @IntRange(from = -1)
    private fun findNearestPosition(): Int {
        // Returns -1 until an item has been measured; selectPosition ignores -1.
        if (itemWidth == -1f) {
            return -1
        }
        if (firstVisibleIndex == -1) {
            return -1
        }
        val consumed = abs(scrollOffset).toFloat()
        val nearestPosition: Int
        // Rounds to the closer item. With itemWidth 300, scrollOffset 450 leaves a remainder of
        // 150, which reaches half a width, so 2 is chosen; scrollOffset 440 leaves 140 and keeps
        // 1.
        nearestPosition = if ((consumed % itemWidth).toInt() >= itemWidth / 2) {
            firstVisibleIndex + 1
        } else {
            firstVisibleIndex
        }
        //nearestPosition是0到itemcont间
        return if (nearestPosition <= itemCount - 1) {
            // If the next position would be past the last item, the result falls back to
            // firstVisibleIndex.
            nearestPosition
        } else firstVisibleIndex
    }

    /**
     * 获取含有边距的view的宽度
     */
    private fun getViewWidthWithMargins(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val leftMargin = lp.leftMargin
        val rightMargin = lp.rightMargin
        // Decoration insets come from getDecoratedMeasuredWidth, and margins are added on top,
        // matching the box that layoutDecoratedWithMargins fills.
        return getDecoratedMeasuredWidth(view) + leftMargin + rightMargin
    }

    /**
     * 获取含有边距的view的高度
     */
    private fun getViewHeightWithMargins(view: View): Int {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val topMargin = lp.topMargin
        val bottomMargin = lp.bottomMargin
        return getDecoratedMeasuredHeight(view) + topMargin + bottomMargin
    }

    /**
     * 计算距离整个列表自动滑动到Position处的滑动偏移量
     *
     */
    private fun getPositionOffset(position: Int): Float {
        // Signed pixel distance from the current offset to the one that puts position at the front
        // of the stack; a negative value means scrolling back. Example: itemWidth 300,
        // scrollOffset 450 and position 3 give 450.
        return position * itemWidth - abs(scrollOffset)
    }

    /**
     * 移除RecyclerView中缓存的废列表项
     */
    private fun removeScrapViews(recycler: RecyclerView.Recycler) {
        // A snapshot is iterated because recycling a scrapped view takes its holder out of the
        // live scrap list.
        val viewHolderList = recycler.scrapList.toList()
        val size = viewHolderList.size

        for (i in 0 until size) {
            val holder = viewHolderList[i]
            removeAndRecycleView(holder.itemView, recycler)
        }
    }

    private fun reset() {
        firstVisibleIndex = 0
        lastVisibleIndex = 0
        // With itemWidth at -1, the next fill measures again.
        itemWidth = -1f
        scrollOffset = 0L
        verticalScrollOffset = 0L
        listItemPosition = -1
        cancelAnimation()
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        // A new adapter may bring different item sizes and counts, so all scroll state is dropped.
        reset()
        super.onAdapterChanged(oldAdapter, newAdapter)
    }

    /**layout入口*/
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        if (state.itemCount == 0) {
            removeAndRecycleAllViews(recycler)
            return
        }

        // Forcing a fresh measurement on every layout pass, including each animation frame, lets
        // fill apply any delayedPosition and keeps itemWidth in step with the current views.
        itemWidth = -1f
        detachAndScrapAttachedViews(recycler)
        layoutAndRecycle(recycler, state, 0)

        // After 300 ms, any scrollToPosition target that no layout has used yet is dropped.
        CoroutineLauncher.launch {
            delay(300)
            delayedPosition = -1
        }
    }

    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val wMode = View.MeasureSpec.getMode(widthSpec)
        View.MeasureSpec.getMode(heightSpec)
        // Item placement stops at the RecyclerView's width, and an AT_MOST width only adds a log
        // entry before measuring continues as usual.
        if (wMode == View.MeasureSpec.AT_MOST) {
            Log.e("FocusLayoutManager", "FocusLayoutManager-onMeasure:，recyclerViewwrap_content")
        }
        super.onMeasure(recycler, state, widthSpec, heightSpec)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        cancelAnimation()
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                if (!autoSelect) return
                //移位
                selectPosition(findNearestPosition())
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // A new drag stops any snap or selection animation so it does not fight the
                // finger.
                cancelAnimation()
            }
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable? {
        // Only the position of the last stacked layer is written to the bundle.
        return bundleOf("listItemPosition" to listItemPosition)
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun canScrollVertically() = false// 不支持竖直方向滚动

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        if (dx == 0 || childCount == 0) {
            return 0
        }

        // The offset moves first; fill may pin or undo it at either end.
        scrollOffset += dx
        return layoutAndRecycle(recycler, state, dx)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {

        if (dy == 0 || childCount == 0) {
            return 0
        }

        verticalScrollOffset += dy
        return layoutAndRecycle(recycler, state, dy)
    }

    private fun animateScrollTo(position: Int) {
        cancelAnimation()

        val offset = getPositionOffset(position)

        val minDuration = this.minDuration
        val maxDuration = this.maxDuration
        val duration = abs(offset).let {
            // Because the comparison uses the signed offset, every backward move takes the first
            // formula. With itemWidth 300, minDuration 100 and maxDuration 300: offset 150 gives
            // 200 ms, offset 600 gives 600 ms, and offset -600 gives 500 ms.
            if (offset <= itemWidth) {
                (minDuration + (maxDuration - minDuration) * (it / itemWidth)).toLong()
            } else {
                (maxDuration * (it / itemWidth)).toLong()
            }
        }

        // The animated value is added to the offset captured at the start, so each frame sets an
        // absolute offset rather than adding to the last one.
        val newAnimator = ValueAnimator.ofFloat(0f, offset)
        animator = newAnimator
        newAnimator.duration = duration
        newAnimator.interpolator = LinearInterpolator()
        val consumed: Float = scrollOffset.toFloat()
        newAnimator.addUpdateListener {
            val scrollX = consumed + it.animatedValue as Float
            // The value is rounded by the sign of the current offset. requestLayout then reruns
            // onLayoutChildren, which lays out from the new value.
            scrollOffset = if (scrollOffset < 0) floor(scrollX).toLong() else ceil(scrollX).toLong()
            requestLayout()
        }
        newAnimator.start()
    }

    override fun scrollToPosition(position: Int) {
        // Before itemWidth is known the target cannot be turned into pixels, so fill picks it up
        // later; otherwise the offset jumps at once, truncated to whole pixels.
        if (itemWidth == -1f) {
            delayedPosition = position
        } else {
            scrollOffset += getPositionOffset(position).toLong()
        }
        requestLayout()
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        // The offset animation takes the place of RecyclerView's smooth scroller; recyclerView and
        // state are not used.
        selectPosition(position)
    }

    override fun generateDefaultLayoutParams() = RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
    )

    override fun isAutoMeasureEnabled(): Boolean = true

    fun setMaxLayerCount(count: Int) {
        // Changing the layer count restarts from offset 0 and lays out again.
        maxLayerCount = count
        reset()
        requestLayout()
    }

    fun selectPosition(@IntRange(from = 0) position: Int) {
        // Out-of-range positions are ignored, including -1 from findNearestPosition.
        if (position > -1 && position < itemCount) {
            animateScrollTo(position)
        }
    }

    /**
     * Settings are collected with chained setters; build passes this builder to the private
     * constructor, which reads them back through the getters.
     */
    class Builder {
        /**--主要参数--*/
        private var maxLayerCount = 3           //最大子View个数
        private var itemSpacing = 60f           //相邻item之间的间距
        private val transformers = mutableListOf<ItemTransformer>()     //缩放器
        private var defaultTransformer: ItemTransformer = DefaultItemTransformer(object : LayoutStyle() {})//默认的缩放样式
        private var itemGap = 60f
        private var autoSelect = true
        private var minDuration: Long = 100
        private var maxDuration: Long = 300

        init {
            // Every builder starts with one DefaultItemTransformer in its list.
            transformers.add(defaultTransformer)    //添加默认缩放器
        }

        /** Item之间的水平距离 */
        fun setItemGap(itemGap: Float): Builder {
            this.itemGap = itemGap
            return this
        }

        fun setAutoSelect(autoSelect: Boolean): Builder {
            this.autoSelect = autoSelect
            return this
        }

        fun isAutoSelect(): Boolean {
            return autoSelect
        }

        /**--非主要参数--*/
        fun setMaxLayerCount(maxLayerCount: Int): Builder {
            // Rejects 0 as well as negative counts, so at least one layer is stacked.
            if (maxLayerCount <= 0) {
                throw RuntimeException("maxLayerCount不能小于0")
            }
            this.maxLayerCount = maxLayerCount
            return this
        }

        /**--使用方法--*/
        fun build(): FocusLayoutManager {
            return FocusLayoutManager(this)
        }

        fun getMaxLayerCount(): Int {
            return maxLayerCount
        }

        fun getItemSpacing(): Float {
            return itemSpacing
        }

        fun getTransformers(): MutableList<ItemTransformer> {
            // Returns the live list, so the manager shares it with this builder.
            return transformers
        }

        fun getItemGap(): Float {
            return itemGap
        }

        fun getLayerChangeListener(): OnLayerChangeListener? {
            return null
        }

        fun getMinDuration() = minDuration

        fun getMaxDuration() = maxDuration
    }

    companion object

    /**
     * 监听item的变化
     */
    interface OnLayerChangeListener

    /**
     * 设置子View动画，开发者可以设置自己动画样式
     */
    interface ItemTransformer {
        /**
         * @param manager      布局管理器
         * @param item         item view
         * @param index        此时子项在可视区域的索引，即第几层
         * @param itemCount    显示item数量
         * @param position     item位置
         * @param fraction     当前页面移动属于(0->1)的百分比
         * @param remainAmount 剩余移动距离
         */
        fun transformLayerItem(
            manager: FocusLayoutManager?,
            item: View?,
            index: Int,
            itemCount: Int,
            position: Int?,
            fraction: Float,         //当前页面移动属于(0->1)的百分比
            remainAmount: Float
        )

        /**
         * @param manager      布局管理器
         * @param item         item view
         * @param position     item位置
         * @param fraction     当前页面移动属于(0->1)的百分比
         * @param remainAmount 剩余移动距离
         */
        fun transformBoundaryItem(
            manager: FocusLayoutManager?,
            item: View?,
            position: Int?,
            fraction: Float,         //当前页面移动属于(0->1)的百分比
            remainAmount: Float
        )

        /**
         * @param manager      布局管理器
         * @param item         item view
         * @param position     item位置
         * @param fraction     当前页面移动属于(0->1)的百分比
         * @param remainAmount 剩余移动距离
         */
        fun transformHiddenItem(
            manager: FocusLayoutManager?,
            item: View?,
            position: Int?,
            fraction: Float,         //当前页面移动属于(0->1)的百分比
            remainAmount: Float
        )
    }

    /**
     * 默认的item变换，根据LayoutStyle设置item的Alpha
     */
    class DefaultItemTransformer(stl: LayoutStyle) : ItemTransformer {
        private var style: LayoutStyle = stl

        override fun transformLayerItem(
            manager: FocusLayoutManager?,
            item: View?,
            index: Int,
            itemCount: Int,
            position: Int?,
            fraction: Float,         //当前页面移动属于(0->1)的百分比
            remainAmount: Float
        ) {
            // 当前页面移动时的Alpha变化系数
            val scaleFraction = if (fraction <= style.secondThreshold) fraction / style.secondThreshold else 1f
            style.scaleStep
            val layerCount = itemCount * 1.0f
            val baseAlpha: Float = 0.2f//最低Alpha
            val alphaRange = style.maxAlpha - baseAlpha
            //在当前层与下一层的Alpha之间按scaleFraction过渡
            val nextLayerAlpha = (index + 1) * alphaRange / layerCount + baseAlpha
            val layerAlpha = alphaRange * index / layerCount + baseAlpha
            // Alpha moves from the next layer's value down to this layer's value. With 3 layers at
            // index 0 it is about 0.467 at fraction 0, about 0.333 at 0.175, and 0.2 from 0.35 on;
            // index 2 moves from 1.0 to about 0.733.
            item?.alpha = nextLayerAlpha - (nextLayerAlpha - layerAlpha) * scaleFraction
        }

        override fun transformBoundaryItem(
            manager: FocusLayoutManager?,
            item: View?,
            position: Int?,
            fraction: Float,         //当前页面移动属于(0->1)的百分比
            remainAmount: Float
        ) {
            val scaleFraction = if (fraction <= style.firstThreshold) fraction / style.firstThreshold else 1f
            val alphaScale = style.maxAlpha - style.minAlpha
            // minAlpha and maxAlpha are both 1.0, so alphaScale is 0 and the boundary item gets
            // alpha 1.0 for any fraction.
            val alpha = style.minAlpha + alphaScale * scaleFraction
            item?.alpha = alpha
        }

        override fun transformHiddenItem(
            manager: FocusLayoutManager?,
            item: View?,
            position: Int?,
            fraction: Float,         //当前页面移动属于(0->1)的百分比
            remainAmount: Float
        ) {
            // Items past the boundary are fully opaque, since baseAlpha is 1.0.
            item?.alpha = style.baseAlpha
        }
    }

    /**
     * 展示层数多动画参数。开发者可以新写该类，做不同参数但样式一样的效果
     */
    abstract class LayoutStyle {
        /** Alpha变化的起始值 */
        val minAlpha: Float get() = baseAlpha

        /** 层级item的Alpha变化阈值 */
        private val threshold = 0.35f
        /** 边界item的Alpha变化阈值 */
        val firstThreshold get() = 0.5f

        /** 缩放步速 */
        val scaleStep get() = 1.2f
        /** 不可视区域item的Alpha */
        val baseAlpha get() = 1.0f
        /** Alpha变化的终止值 */
        val maxAlpha get() = 1.0f
        /**
         * Layer items finish their alpha change once fraction reaches 0.35; boundary items use
         * firstThreshold, 0.5.
         */
        val secondThreshold get() = threshold
    }
}
