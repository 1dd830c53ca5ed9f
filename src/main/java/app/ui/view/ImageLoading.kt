package app.ui.view

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.ui.util.ViewVisibility
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.mitanix.base.domain.BuildingConfig
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.ImageShapeType
import com.mitanix.component_gallery.ui.view.ImageUrlBuilder

/**
 * Loads an image into the view: its thumbnail pattern at the view's (or the screen's) width in the
 * given proportions and crop mode, else its url, else its local uri. The placeholder view shows the
 * type's icon until the image arrives, and stays when there is none; the fallback drawable stands
 * in for a missing or failed image. A corner radius (dp) rounds a square image's corners.
 */
fun ImageView.loadImage(
    image: Image?,
    cropMode: ImageCropModes = ImageCropModes.DEFAULT,
    widthProportion: Float? = null,
    heightProportion: Float? = null,
    placeholder: Pair<ImagePlaceholderType, View?>? = null,
    shapeType: ImageShapeType = ImageShapeType.SQUARE,
    aspectRatio: Float? = null,
    fallback: Drawable? = null,
    onFullLoad: (() -> Unit)? = null,
    cornerRadius: Float? = null,
) {
    val placeholderView = placeholder?.second
    placeholder?.let { (type, view) ->
        if (view is ImageView) view.setImageResource(type.drawableResId)
        view?.let { ViewVisibility.setVisible(it) }
    }
    val width = (if (width > 0) width else resources.displayMetrics.widthPixels)
    val ratio = aspectRatio
        ?: if (widthProportion != null && heightProportion != null) widthProportion / heightProportion else 16f / 9f
    val source: Any? = image?.thumbnailPattern
        ?.let { ImageUrlBuilder(width).buildUrl(it.replace("{mode}", cropMode.modeName), ratio) }
        ?: image?.url ?: image?.uri
    if (source == null) {
        if (placeholder == null) setImageDrawable(fallback)
        onFullLoad?.invoke()
        return
    }
    var request = Glide.with(this).load(source).error(fallback)
    request = when (shapeType) {
        ImageShapeType.CIRCLE -> request.circleCrop()
        ImageShapeType.SQUIRCLE -> request.transform(RoundedCorners((width / 8).coerceAtLeast(1)))
        ImageShapeType.SQUARE -> cornerRadius
            ?.let { request.transform(RoundedCorners((it * resources.displayMetrics.density).toInt().coerceAtLeast(1))) }
            ?: request
    }
    request.listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            onFullLoad?.invoke()
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            placeholderView?.let { ViewVisibility.setGone(it) }
            onFullLoad?.invoke()
            return false
        }
    }).into(this)
}

/**
 * Loads the icon of the building a card belongs to: the user's company logo, else the building's
 * property owner logo.
 */
fun ImageView.loadBuildingIcon(user: User?) =
    loadImage(user?.company?.image ?: Image.fromBuildingType(BuildingConfig.BuildingImageType.PROPERTY_OWNER_LOGO))
