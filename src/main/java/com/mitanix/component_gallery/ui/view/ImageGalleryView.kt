/*
 * Shows a horizontally paged image gallery with a dots indicator that advances one page every few
 * seconds. Setting images first loads the first image's thumbnail into a placeholder through
 * Glide. Only when that load succeeds or fails are the images handed to the pager adapter and the
 * indicator shown or hidden. A background coroutine drives auto-scroll; it is cancelled on detach
 * or on the first touch, and relaunched on attach unless a touch stopped it.
 */
package com.mitanix.component_gallery.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.navigation.fragment.FragmentNavigator
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mitanix.baseapp.domain.entity.Image
import app.ui.util.ViewVisibility
import app.util2.CoroutineLauncher
import com.mitanix.baseapp.ui.view.view.dotsindicator.SwpWormDotsIndicator
import com.mitanix.component_gallery.R
import com.mitanix.component_gallery.ui.adapter.GalleryPagerAdapter
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

@SuppressLint("ClickableViewAccessibility")
class ImageGalleryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Assigning starts the thumbnail load before the field is stored; if the list is null, empty
     * or its first image has no thumbnailPattern, no load starts and this assignment never refills
     * the pager.
     */
    var images: List<Image>? = null
        set(value) {
            loadFirstImage(value)
            field = value
        }
    var onImageClickListener: ((Image, FragmentNavigator.Extras) -> Unit)? = null

    private val viewPager by lazy { findViewById<ViewPager2>(R.id.viewPager) }
    private val imgPlaceholder by lazy { findViewById<ImageView>(R.id.imgPlaceholder) }
    private val dotsIndicator by lazy { findViewById<SwpWormDotsIndicator>(R.id.dotsIndicator) }

    private var autoScrollEnabled = true
    private var autoScrollDelayMs = 5000L
    /**
     * Read in setupViewPager; Delegates.notNull throws if it is read before the init block assigns
     * it.
     */
    private var dotsIndicatorBottomMargin by Delegates.notNull<Float>()

    /**
     * This keeps repeating until the pager's touch listener cancels the job or the view is detached.
     */
    private var autoScrollJob: Job = launchAutoScroll()
    private var autoScrollStoppedByUser = false

    /**
     * Runs in GlobalScope, so no lifecycle owns it; only the cancels in onDetachedFromWindow and
     * the touch listener end it.
     */
    private fun launchAutoScroll(): Job = GlobalScope.launch() {
        @Suppress("InfiniteLoopStatement")
        while (true) {
            autoScrollLoop()

        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A user touch is final: once autoScrollStoppedByUser is set, re-attaching does not
        // restart scrolling.
        if (!autoScrollJob.isActive && !autoScrollStoppedByUser) autoScrollJob = launchAutoScroll()
    }

    override fun onDetachedFromWindow() {
        autoScrollJob.cancel()
        super.onDetachedFromWindow()
    }

    init {
        // Missing attributes fall back to auto-scroll on and the
        // gallery_dots_indicator_bottom_margin dimension; recycle releases the TypedArray.
        context.obtainStyledAttributes(attrs, R.styleable.ImageGalleryView).apply {
            autoScrollEnabled = getBoolean(R.styleable.ImageGalleryView_autoScrollEnabled, true)
            dotsIndicatorBottomMargin = getDimension(
                R.styleable.ImageGalleryView_dotsIndicatorBottomMargin,
                this@ImageGalleryView.context.resources.getDimension(R.dimen.gallery_dots_indicator_bottom_margin)
            )
            recycle()
        }

        (this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.view_image_gallery, this, true)
            .post {
                // Runs later from the message queue, after inflation, so the lazy lookups find the
                // inflated views.
                setupViewPager()
            }
    }

    private fun setupViewPager() {
        with(viewPager) {
            // Kept invisible until the adapter reports its first bound item, leaving the
            // placeholder visible meanwhile.
            ViewVisibility.invisible(this)
            adapter = GalleryPagerAdapter(
                type = GalleryPagerAdapter.Type.SMALL,
                onItemClick = { image, extras -> onImageClickListener?.invoke(image, extras) },
                onFirstBound = { ViewVisibility.visible(this) },
            )
            // Stop auto-scroll once the user touches the pager
            getChildAt(0).setOnTouchListener { _, _ ->
                autoScrollStoppedByUser = true
                autoScrollJob.cancel()
                // Returning false leaves the touch unconsumed, so the pager still swipes normally.
                false
            }
        }
        with(dotsIndicator) {
            setViewPager2(viewPager)
            // This cast requires the indicator's parent in view_image_gallery to be a
            // RelativeLayout.
            val params = layoutParams as RelativeLayout.LayoutParams
            params.setMargins(0, 0, 0, dotsIndicatorBottomMargin.toInt())
            layoutParams = params
            // Hidden until applyImagesToPager decides whether there are enough pages to show it.
            ViewVisibility.gone(this)
        }
    }

    private suspend fun autoScrollLoop() {
        // The wait comes first, so each page stays for the full delay, and a cancel during the
        // delay ends the loop.
        delay(autoScrollDelayMs)
        // With zero or one image there is nothing to advance to, so this pass does nothing.
        if (!autoScrollEnabled || (images?.size ?: 0) <= 1) return
        val current = viewPager.currentItem
        // Wraps to the start: with three images, current 2 equals lastIndex 2, so next is 0;
        // current 0 gives 1.
        val next = if (images?.lastIndex == current) 0 else current + 1
        // The page change is handed to CoroutineLauncher instead of being set directly from this
        // GlobalScope coroutine.
        CoroutineLauncher.launch { viewPager.setCurrentItem(next) }
    }

    private fun loadFirstImage(imageList: List<Image>?) {
        imageList?.firstOrNull()?.thumbnailPattern?.let {
            Glide.with(context)
                .load(context.imageUrlBuilder().buildUrl(it, aspectRatio = 1.7777778f))
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        postImagesToPager(imageList)
                        // Returning false lets Glide still apply its own failure handling to
                        // imgPlaceholder.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The pager is filled only after the first thumbnail load finishes, so
                        // the placeholder stays on screen until then. A failed load fills it too.
                        postImagesToPager(imageList)
                        return false
                    }

                })
                .into(imgPlaceholder)
        }
    }

    private fun postImagesToPager(imageList: List<Image>?) {
        // applyImagesToPager casts the adapter, so it must run after setupViewPager has installed
        // it.
        viewPager.post { applyImagesToPager(imageList) }
    }

    private fun applyImagesToPager(imageList: List<Image>?) {
        with(viewPager.adapter as GalleryPagerAdapter) {
            // A null list clears the pager.
            items = imageList ?: emptyList()
            notifyDataSetChanged()
        }
        with(dotsIndicator) {
            setViewPager2(viewPager)
            // Shown only with at least two images and auto-scroll enabled; a single image or
            // auto-scroll off leaves it gone.
            val shouldShow =
                !imageList.isNullOrEmpty() && (imageList?.size ?: 0) > 1 && autoScrollEnabled
            ViewVisibility.setVisibleOrGone(this, shouldShow)
        }
    }
}
