/*
 * Shows a user's name, company and circular photo from the first profile entry. Tapping anywhere
 * on the profile layout builds navigator extras that carry the photo as a shared element and
 * passes them to the listener's onNavigateBack.
 */
package dashboard.widget

import android.view.View
import dashboard.HeaderClickData
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.navigation.fragment.FragmentNavigator
import app.ui.view.loadImage
import app.weather.Widget
import app.weather.WidgetContent
import com.mitanix.baseapp.domain.utils.ImageCropModes
import com.mitanix.baseapp.domain.utils.ImagePlaceholderType
import com.mitanix.baseapp.domain.utils.ImageShapeType
import dashboard.ActionListener
import eu.dralania.cde.pragastudios.R

class ProfileViewHolder(
    item: View,
    private val onActionClickListener: ActionListener,
) : WidgetViewHolder(item) {

    private val profileLayout: LinearLayout = item.findViewById(R.id.profile_binding_layout)
    private val userPhotoView: ImageView    = item.findViewById(R.id.user_photo)
    private val placeholderView: ImageView  = item.findViewById(R.id.photo_placeholder)
    private val loadingBar: ProgressBar     = item.findViewById(R.id.user_photo_loading)
    private val nameText: TextView          = item.findViewById(R.id.user_name)
    private val companyText: TextView       = item.findViewById(R.id.user_company)

    override fun bind(widget: Widget, data: List<WidgetContent>, onHeaderClickListener: (HeaderClickData) -> Unit) {
        // An empty list is tolerated: user becomes null, both texts are cleared and the loader
        // gets a null image. A first entry of another type still makes the cast throw.
        val user = (data.firstOrNull() as WidgetContent.ProfileItem?)?.value
        profileLayout.setOnClickListener(::openPhotoViewer)
        nameText.text = user?.displayName
        companyText.text = user?.company?.name
        userPhotoView.loadImage(
            image = user?.image,
            aspectRatio = 4f,
            cropMode = ImageCropModes.RESIZE,
            cornerRadius = 4f,
            placeholder = ImagePlaceholderType.PHOTO to placeholderView,
            shapeType = ImageShapeType.CIRCLE
        )
    }

    private fun openPhotoViewer(view: View) {
        // The photo's transition name links it to the matching element on the target screen. An
        // unset name falls back to an empty string, so the builder still gets a non-null name.
        val extras =
            FragmentNavigator.Extras.Builder()
                .addSharedElement(
                    userPhotoView,
                    ViewCompat.getTransitionName(userPhotoView) ?: ""
                )
                .build()
        onActionClickListener.onNavigateBack(extras)
    }
}
