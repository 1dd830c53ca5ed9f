/*
 * View helpers for slide, circular-reveal and blur animations, chip factories, a currency
 * formatter, and small setup routines for lists, margins, text spans and swipe-to-refresh. Each
 * animation helper sets visibility through ViewVisibility. It shows the view before or at the
 * start of the motion, and hides it only once the motion has finished. hideCircular and
 * showCircular form a pair, and showCircular waits until the view has a size. fadeInBlur and
 * fadeOutBlur animate between 0 and the same dimension resource, so each reverses the other.
 */
package app.ui.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.util.ViewVisibility
import com.google.android.material.chip.Chip
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.ui.view.view.realtimeblurview.RealtimeBlurView
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale
import kotlin.math.hypot
import eu.dralania.cde.pragastudios.R

/**
 * Runs the click action first, then keeps the pressed state for clickDelayInMillis so the button
 * shows press feedback. The invalidate after each change redraws the pressed look.
 */
fun ImageButton.simulateClick(clickDelayInMillis: Long = 300) {
    performClick()
    isPressed = true
    invalidate()
    postDelayed({
        invalidate()
        isPressed = false
    }, clickDelayInMillis)
}

/**
 * Moves the view down by 1.2 times its height so it fully leaves its own bounds, and fillAfter
 * keeps it there. For example, a height of 200 px moves it 240 px.
 */
fun View.slideDown(duration: Long = 500) {
    val animate: Animation = TranslateAnimation(
            0f, // fromXDelta
            0f, // toXDelta
            0f, // fromYDelta
            height.toFloat() * 1.2f) // toYDelta
    animate.duration = duration
    animate.fillAfter = true
    startAnimation(animate)
    // Handler() binds to the calling thread's Looper, so this must run on a thread that has one.
    // The timer is separate from the animation, so the view still becomes GONE even if the
    // animation is cleared.
    Handler().postDelayed({ ViewVisibility.gone(this) }, duration)
}

/**
 * Makes the view visible first so the animation is drawn, then slides it up from one height below
 * into place over 500 ms. If height is still 0, fromYDelta is 0 and no motion is seen.
 */
fun View.slideUp() {
    ViewVisibility.visible(this)
    val animate: Animation = TranslateAnimation(
            0f, // fromXDelta
            0f, // toXDelta
            height.toFloat(), // fromYDelta
            0f) // toYDelta
    animate.duration = 500
    animate.fillAfter = true
    startAnimation(animate)
}

fun createChip(context: Context, tag: Any?, chipName: String, isSelected: Boolean = false): Chip {
    return Chip(context).apply {
        setTextAppearanceResource(R.style.ChipText)
        this.tag = tag
        text = chipName
        isCheckable = true
        isCheckedIconVisible = false
        isChecked = isSelected

        chipMinHeight = context.resources.getDimension(R.dimen.chip_min_height)
        chipEndPadding = context.resources.getDimension(R.dimen.chip_padding)
        chipStartPadding = context.resources.getDimension(R.dimen.chip_padding)

        // ColorStateList uses the first entry whose state matches, so state_selected must come
        // before state_enabled. A selected chip gets a chip_accent background with chip_on_accent
        // text and icon, and an unselected enabled chip gets the reverse.
        val states = arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(android.R.attr.state_enabled)
        )
        chipIconTint = ColorStateList(
            states,
            intArrayOf(
                context.getColor(R.color.chip_on_accent),
                context.getColor(R.color.chip_accent)
            )
        )

        chipBackgroundColor = ColorStateList(
            states,
            intArrayOf(
                context.getColor(R.color.chip_accent),
                context.getColor(R.color.chip_on_accent))
        )

        setTextColor(
            ColorStateList(
                states,
                intArrayOf(
                    context.getColor(R.color.chip_on_accent),
                    context.getColor(R.color.chip_accent)
                )
            )
        )
    }
}

/**
 * Builds a chip with fixed colours and a visible close icon. A tap on the chip body calls
 * onEditIconClicked, and a tap on the close icon calls onCloseIconClicked.
 */
fun createEditableChip(
    context: Context,
    tag: String?,
    text: String?,
    description: String?,
    onEditIconClicked: () -> Unit,
    onCloseIconClicked: () -> Unit
): Chip {
    return Chip(context).apply {
        setTextAppearanceResource(R.style.ChipText)
        this.tag = tag
        this.text = text

        setTextColor(ContextCompat.getColor(this.context, R.color.chip_on_accent))
        chipMinHeight = context.resources.getDimension(R.dimen.chip_min_height)
        chipEndPadding = context.resources.getDimension(R.dimen.editable_chip_padding)
        chipStartPadding = context.resources.getDimension(R.dimen.editable_chip_padding)
        isCloseIconVisible = true
        closeIconTint = ColorStateList.valueOf(context.getColor(R.color.chip_on_accent))
        setChipBackgroundColor(context.getColorStateList(R.color.chip_accent))

        setOnClickListener { onEditIconClicked() }
        setOnCloseIconClickListener { onCloseIconClicked() }
    }
}

/**
 * Formats in the device locale using BuildingConfig.currency. Only the four listed codes keep two
 * decimal places, so 3 in EUR prints two decimals, while any other code prints no fraction digits.
 */
fun createCurrencyFormat(): NumberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault()).apply {
    // Currency.getInstance throws IllegalArgumentException if currency is not an ISO 4217 code.
    currency = Currency.getInstance(BuildingConfig.currency)
    val allowCents = BuildingConfig.currency in listOf("EUR", "USD", "GBP", "PLN")
    minimumFractionDigits = if (allowCents) 2 else 0
    maximumFractionDigits = if (allowCents) 2 else 0
}

/**
 * Animates the blur radius from the chip_padding dimension down to 0 over 300 ms, then sets the
 * blur view to GONE. context!! throws if the fragment is not attached.
 */
fun Fragment.fadeOutBlur(blurView: RealtimeBlurView) {
    val endValue: Float = 0f
    val startValue = context!!.resources.getDimension(R.dimen.chip_padding)

    // setDuration returns the same animator, so apply configures and starts that one instance.
    ValueAnimator.ofFloat(startValue, endValue).setDuration(300).apply {
        addUpdateListener { valueAnimator ->
            val sigma = valueAnimator.animatedValue as Float
            blurView.setBlurRadius(sigma)
        }
        // Only the end callback acts. Android also calls onAnimationEnd after a cancel, so the
        // view is hidden in that case too.
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                ViewVisibility.gone(blurView)
            }

            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {}
        })
        start()
    }
}

/**
 * Shrinks a circular clip from the view's half-diagonal to 0 around its centre, then marks the
 * view INVISIBLE, which keeps its layout space. The starting radius reaches the corners: for a
 * 300x400 view, cx=150, cy=200 and the radius is 250.
 */
fun hideCircular(view: View) {
    // Shown first so the shrinking clip is drawn even if the view was hidden.
    ViewVisibility.visible(view)
    val cx: Int = view.width / 2
    val cy: Int = view.height / 2
    val initialRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
    val anim = ViewAnimationUtils.createCircularReveal(
            view, cx, cy, initialRadius, 0f).apply {
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                ViewVisibility.invisible(view)
            }
        })
    }
    anim.start()
}

/**
 * Removes every existing decoration, always at index 0 because the list shifts, so repeated calls
 * do not stack dividers. The cast throws if the layout manager is null or not a
 * LinearLayoutManager; GridLayoutManager extends it and passes.
 */
fun RecyclerView.setDividerDecoration(
        space: Int? = null
) {
    while (itemDecorationCount > 0) {
        removeItemDecorationAt(0)
    }
    addItemDecoration(DividerDecoration(context, (layoutManager as LinearLayoutManager).orientation, space))
}

/**
 * The float is truncated toward zero, so 12.7 becomes 12. Reassigning layoutParams requests a new
 * layout, and the cast throws if the params are not MarginLayoutParams.
 */
fun setBottomMargin(view: View, bottomMargin: Float) {
    val params = view.layoutParams as ViewGroup.MarginLayoutParams
    params.bottomMargin = bottomMargin.toInt()
    view.layoutParams = params
}

/**
 * Appends a space and clickableText to the current text, then styles the first occurrence of
 * clickableText as a bold, accent-coloured link without underline. Because indexOf finds the first
 * match, an earlier copy already in the text becomes the link instead: for "Read more" plus
 * "more", the span starts at index 5.
 */
fun TextView.appendClickableSpan(clickableText: String, onClick: () -> Unit): SpannableStringBuilder {
    val spannableString = SpannableStringBuilder("${text.toString()} $clickableText")
    // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
    movementMethod = LinkMovementMethod.getInstance()
    if (spannableString.contains(clickableText)) {
        spannableString.setSpan(
            object : ClickableSpan() {
                override fun updateDrawState(textPaint: TextPaint) {
                    textPaint.isUnderlineText = false
                    textPaint.typeface = Typeface.create(textPaint.typeface, Typeface.BOLD)
                    textPaint.color = context.getColor(R.color.chip_accent)
                }

                override fun onClick(widget: View) {
                    onClick()
                }
            },
            spannableString.indexOf(clickableText),
            spannableString.indexOf(clickableText) + clickableText.length,
            0
        )
    }
    // The SPANNABLE buffer type keeps the clickable span attached. The returned value is the
    // builder that was passed to setText.
    setText(spannableString, TextView.BufferType.SPANNABLE)
    return spannableString
}

/**
 * Colours the refresh spinner with chip_accent and forwards each pull to onRefresh. Stopping the
 * spinner is left to the caller.
 */
fun SwipeRefreshLayout.setupSwipeRefresh(onRefresh: () -> Unit) {
    setColorSchemeColors(ContextCompat.getColor(context, R.color.chip_accent))
    this.setOnRefreshListener { onRefresh() }
}

/**
 * Grows the blur radius from 0 to the chip_padding dimension over desiredDuration ms, 1200 by
 * default. The view is made visible in onAnimationStart.
 */
fun Fragment.fadeInBlur(blurView: RealtimeBlurView, desiredDuration: Long = 1_200) {
    val startValue = 0f
    val endValue = context!!.resources.getDimension(R.dimen.chip_padding)

    ValueAnimator.ofFloat(startValue, endValue).setDuration(desiredDuration).apply {
        addUpdateListener { valueAnimator ->
            val sigma = valueAnimator.animatedValue as Float
            blurView.setBlurRadius(sigma)
        }
        addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationStart(animation: Animator) {
                ViewVisibility.visible(blurView)
            }
        })
        start()
    }
}

/**
 * Reveals the view with a circle growing from its centre to its half-diagonal. A view that is not
 * laid out, or has a pending layout, has no final size yet, so the reveal waits for the next
 * layout change.
 */
fun showCircular(view: View) {
    ViewVisibility.visible(view)
    val cx: Int = view.width / 2
    val cy: Int = view.height / 2
    val finalRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()

    if (view.isLaidOut && !view.isLayoutRequested) {
        val anim = ViewAnimationUtils.createCircularReveal(
                view, cx, cy, 0f, finalRadius)

        // HideViewOnEndListener passes the view to ViewVisibility.visible again when the reveal
        // ends.
        anim.addListener(HideViewOnEndListener(view))
        anim.start()
    } else {
        // Wait for the first layout pass before starting the reveal
        view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                // The listener removes itself first so later layout changes do not start more
                // reveals.
                v.removeOnLayoutChangeListener(this)

                // Centre and radius are recomputed here because the values taken before layout may
                // have been 0.
                val laidOutCx: Int = v.width / 2
                val laidOutCy: Int = v.height / 2
                val laidOutRadius = hypot(laidOutCx.toDouble(), laidOutCy.toDouble()).toFloat()
                val anim = ViewAnimationUtils.createCircularReveal(
                        view, laidOutCx, laidOutCy, 0f, laidOutRadius)
                anim.addListener(HideViewOnEndListener(view))
                anim.start()
            }
        })
    }
}
