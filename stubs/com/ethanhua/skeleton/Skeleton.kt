// Stand-in for the Skeleton library (com.ethanhua:skeleton), which no registry here serves: the
// placeholder rows a list shows while its data cannot be loaded. Only what the app calls: bind a
// RecyclerView, then show() swaps in `count` rows of the given layout painted in the given colour,
// and hide() puts the list's own adapter back; bind any other view, and show() puts the given
// layout, painted in the colour, in its place until hide(). It draws no shimmer.
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

interface SkeletonScreen {
    fun show()
    fun hide()
}

object Skeleton {
    @JvmStatic
    fun bind(recyclerView: RecyclerView) = RecyclerViewSkeletonScreen.Builder(recyclerView)

    @JvmStatic
    fun bind(view: View) = ViewSkeletonScreen.Builder(view)
}

class ViewSkeletonScreen private constructor(private val view: View, private val placeholder: View) : SkeletonScreen {

    override fun show() = swap(view, placeholder)

    override fun hide() = swap(placeholder, view)

    // Puts [to] where [from] is, with its layout parameters; nothing when [from] is not shown.
    private fun swap(from: View, to: View) {
        val parent = from.parent as? ViewGroup ?: return
        val index = parent.indexOfChild(from)
        parent.removeView(from)
        parent.addView(to, index, from.layoutParams)
    }

    class Builder(private val view: View) {
        @LayoutRes private var layout = 0
        @ColorRes private var color = 0

        fun load(@LayoutRes layout: Int) = apply { this.layout = layout }
        fun color(@ColorRes color: Int) = apply { this.color = color }

        fun show(): ViewSkeletonScreen {
            val placeholder = LayoutInflater.from(view.context).inflate(layout, view.parent as? ViewGroup, false)
            if (color != 0) placeholder.setBackgroundColor(ContextCompat.getColor(view.context, color))
            return ViewSkeletonScreen(view, placeholder).also { it.show() }
        }
    }
}

class RecyclerViewSkeletonScreen private constructor(
    private val recyclerView: RecyclerView,
    private val actualAdapter: RecyclerView.Adapter<*>?,
    private val placeholderAdapter: RecyclerView.Adapter<*>,
) : SkeletonScreen {

    override fun show() {
        recyclerView.adapter = placeholderAdapter
    }

    override fun hide() {
        recyclerView.adapter = actualAdapter
    }

    class Builder(private val recyclerView: RecyclerView) {
        private var adapter: RecyclerView.Adapter<*>? = null
        @LayoutRes private var layout = 0
        @ColorRes private var color = 0
        private var count = 10

        fun adapter(adapter: RecyclerView.Adapter<*>) = apply { this.adapter = adapter }
        fun load(@LayoutRes layout: Int) = apply { this.layout = layout }
        fun color(@ColorRes color: Int) = apply { this.color = color }
        fun count(count: Int) = apply { this.count = count }

        fun show(): RecyclerViewSkeletonScreen =
            RecyclerViewSkeletonScreen(recyclerView, adapter, PlaceholderAdapter(layout, color, count)).also { it.show() }
    }

    private class PlaceholderAdapter(
        @LayoutRes private val layout: Int,
        @ColorRes private val color: Int,
        private val count: Int,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            if (color != 0) view.setBackgroundColor(ContextCompat.getColor(parent.context, color))
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = Unit

        override fun getItemCount() = count
    }
}
