/*
 * Feeds Image items to a RecyclerView or pager, inflating a small or large item layout chosen once
 * by the constructor's type. Each holder loads its image after a delay and calls onFirstBound for
 * position 0. A tap passes the tapped image and shared-element extras to onItemClick.
 */
package com.mitanix.component_gallery.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.navigation.fragment.FragmentNavigator
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.view.collectSharedElements
import com.mitanix.baseapp.ui.view.view.setTransitionNameWithIndex
import com.mitanix.component_gallery.R
import com.squareup.moshi.JsonClass

class GalleryPagerAdapter(
    private val type: Type,
    var items: List<Image>? = null,
    val onItemClick: ((Image, FragmentNavigator.Extras) -> Unit)? = null,
    val onFirstBound: (() -> Unit)? = null
) : RecyclerView.Adapter<GalleryPagerAdapter.ImageViewHolder>() {

    @JsonClass(generateAdapter = false)
    enum class Type { SMALL, LARGE }

    inner class ImageViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val imageView: ImageView = view.findViewById(R.id.image)

        fun bind(image: Image, position: Int) {
            imageView.apply {
                // The Glide load is posted to the image view's queue 300 ms after binding instead
                // of running inside bind.
                postDelayed({ Glide.with(context).load(image.url).into(this) }, 300L)
            }
            // This fires on every bind of position 0, including rebinds after recycling, not only
            // the first one.
            if (position == 0) onFirstBound?.invoke()

            // The root view and the image view get the same listener, so a tap anywhere on the
            // item counts.
            listOf(view, imageView).forEach { view -> view.setOnClickListener {
                setTransitionNameWithIndex(imageView, "null", position)
                onItemClick?.invoke(
                    items!![position],
                    listOf(R.id.image).collectSharedElements(imageView)
                )
            }}
        }
    }

    fun bindItem(holder: ImageViewHolder, i: Int) =
        holder.bind(items!![i], i)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val id = when (type) {
            Type.SMALL -> R.layout.item_gallery_small
            Type.LARGE -> R.layout.item_gallery_large
        }
        return LayoutInflater.from(parent.context)
            .inflate(id, parent, false)
            .let { ImageViewHolder(it) }
    }

    /**
     * When items is null the adapter reports zero items instead of failing.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) =
        bindItem(holder, position)
}
