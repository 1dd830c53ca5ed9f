/*
 * Shows a text bubble with an arrow over a drawn overlay in a full-screen transparent dialog.
 * Callers chain addAnchorView, setContent and withTitle, then call placeAt to position the bubble
 * and arrow against a window point, then call show. show paints the overlay: a tint with the
 * anchor views redrawn in place, or a plain dim when there are none. Sizes come from the
 * activity's content view in the constructor, so that view must already be laid out, since a
 * zero-sized bitmap cannot be created.
 */
package com.mitanix.baseapp.ui.view.view.tooltipdialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.util.DensityHelper
import com.mitanix.baseapp.R
import com.squareup.moshi.JsonClass

class ToolTipDialog(context: Context, parentActivity: Activity, themeResId: Int) : Dialog(context, themeResId) {

    /**
     * AUTO lets placeAt pick above or below by whether the point lies in the lower half of the
     * content area.
     */
    @JsonClass(generateAdapter = false)
    enum class Position {
        AUTO, ABOVE, BELOW
    }

    private val converter: DensityHelper = DensityHelper

    private val overlayLayout: RelativeLayout
    private val tooltipContainer: ViewGroup
    private val topArrow: ImageView
    private val bottomArrow: ImageView

    /**
     * In pixels; positionArrow subtracts half of it so the arrow's middle, not its edge, sits on
     * x.
     */
    private val arrowWidth = converter.dpToPx(context, 15f)

    private var screenHeight = 0
    private var screenWidth = 0
    /**
     * Gap between window coordinates and the overlay's top; every window y is shifted up by it
     * before use.
     */
    private var statusBarOffset = 0

    private val anchorViews = ArrayList<View>()

    private var emptyText: String? = ""
    private var title: String? = ""
    private var content: String? = ""

    private val titleView: TextView
    private val contentView: TextView
    private val footerView: TextView

    init {
        setContentView(R.layout.add_layout)

        overlayLayout = findViewById(R.id.background_layout)

        tooltipContainer = findViewById(R.id.content_container)

        topArrow = findViewById<ImageView>(R.id.top_arrow)

        bottomArrow = findViewById<ImageView>(R.id.bottom_arrow)

        titleView = findViewById<TextView>(R.id.title_text)
        contentView = findViewById<TextView>(R.id.contentText)
        footerView = findViewById<TextView>(R.id.dialog_footer)

        titleView.visibility = View.GONE
        contentView.visibility = View.GONE
        footerView.visibility = View.GONE

        val content = parentActivity.window.findViewById<View>(android.R.id.content)
        screenHeight = content.height
        screenWidth = content.width
        statusBarOffset = converter.screenHeight(context) - screenHeight

        // When the status bar height is known it replaces the measured offset
        val statusHeight = converter.statusBarHeight(context)
        if (statusHeight > 0) {
            // For example, a measured 120 with a 60 px status bar gives 120 - (120 - 60) = 60.
            statusBarOffset -= statusBarOffset - statusHeight
        }

        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        // With the match-parent layout above, this lets the overlay layout cover the screen and
        // show its own drawn background.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        tooltipContainer.setOnClickListener { dismissOnTap(it) }
        overlayLayout.setOnClickListener { dismissOnOverlayTap(it) }
    }

    private fun dismissOnTap(view: View) {
        dismiss()
    }

    private fun dismissOnOverlayTap(view: View) {
        dismiss()
    }

    /**
     * Picks side margins in dp by which third of the width x falls in. In the right third they are
     * 30 left and 0 right, in the left third the reverse, and in the middle content_margin on both
     * sides. With width 1080 the cuts are 360 and 720, so x = 800 gives 30 and 0.
     */
    private fun setHorizontalAnchor(x: Int) {

        // getDimension gives pixels; dividing by density yields dp, which dpToPx below turns back
        // into pixels.
        var left = context.resources.getDimension(R.dimen.content_margin) / context.resources.displayMetrics.density
        var right = 0f


        val rightThird = screenWidth - screenWidth / 3
        val leftThird = screenWidth / 3
        if (x > rightThird){
            left = 30f
        } else if (x < leftThird){
            left = 0f
            right = 30f
        } else {
            right = left
        }

        val params = tooltipContainer.layoutParams as RelativeLayout.LayoutParams
        params.leftMargin = converter.dpToPx(context, left)
        params.rightMargin = converter.dpToPx(context, right)
        tooltipContainer.layoutParams = params
    }

    /**
     * Fills a bitmap the size of the content area with the translucent colour, then draws each
     * anchor view's capture at its own size and place on top.
     */
    private fun showViewSnapshots() {
        val bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        canvas.drawColor(ContextCompat.getColor(context, R.color.tooltip_transparent))

        // Draw each anchor view at its on-screen position on top of the overlay
        for (view in anchorViews) {
            val viewBitmap = converter.captureView(view)

            val location = IntArray(2)
            view.getLocationInWindow(location)

            val x = location[0]
            // The bitmap starts at the content top, while window coordinates start at the window
            // top.
            val y = location[1] - statusBarOffset

            canvas.drawBitmap(
                viewBitmap,
                Rect(0, 0, view.measuredWidth, view.measuredHeight),
                Rect(x, y, view.measuredWidth + x, y + view.measuredHeight),
                null
            )
        }

        overlayLayout.background = BitmapDrawable(context.resources, bitmap)
    }

    private fun applyDimBackground() {
        val bitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        canvas.drawColor(ContextCompat.getColor(context, R.color.tooltip_overlay))

        overlayLayout.background = BitmapDrawable(context.resources, bitmap)
    }

    /**
     * Measures from the nearer edge. With width 1080, arrow width 45 and x = 900, it aligns right
     * with a margin of 1080 - 900 - 22 = 158.
     */
    private fun positionArrow(view: ImageView, x: Int) {
        val params = view.layoutParams as RelativeLayout.LayoutParams

        if (x > screenWidth / 2) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            params.rightMargin = screenWidth - x - arrowWidth / 2
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            params.leftMargin = x - arrowWidth / 2
        }

        view.layoutParams = params
        view.visibility = View.VISIBLE
    }

    fun addAnchorView(view: View): ToolTipDialog {
        anchorViews.add(view)
        return this
    }

    fun setContent(content: String): ToolTipDialog {
        contentView.text = content
        contentView.visibility = View.VISIBLE
        this.content = content
        return this
    }

    /**
     * x and y are window coordinates. When placed above, the bubble is pinned to the parent bottom
     * with the bottom arrow; otherwise it is pinned to the top with the top arrow. A negative x
     * leaves both arrows untouched. With content height 2000 and offset 60, AUTO puts y = 1200
     * above, since 1200 > 1060.
     */
    fun placeAt(x: Int, y: Int, position: Position = Position.AUTO): ToolTipDialog {
        val params = tooltipContainer.layoutParams as RelativeLayout.LayoutParams
        setHorizontalAnchor(x)
        if (position == Position.ABOVE || (position == Position.AUTO && y > screenHeight / 2 + statusBarOffset)) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

            val statusHeight = converter.statusBarHeight(context)
            val navHeight = converter.navigationBarHeight(context)
            val bottomInset = statusHeight - navHeight
            params.bottomMargin = screenHeight - y - statusBarOffset + bottomInset
            if (x >= 0) positionArrow(bottomArrow, x)
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
            params.topMargin = y - statusBarOffset
            if (x >= 0) positionArrow(topArrow, x)
        }

        tooltipContainer.layoutParams = params
        return this
    }


    fun withTitle(title: String): ToolTipDialog {
        titleView.text = title
        titleView.visibility = View.VISIBLE
        this.title = title
        return this
    }

    /**
     * The overlay is drawn here, so anchor views are captured as they look at this moment.
     */
    override fun show() {
        if (anchorViews.isNotEmpty()) {
            showViewSnapshots()
        } else {
            applyDimBackground()
        }
        super.show()
    }
}
