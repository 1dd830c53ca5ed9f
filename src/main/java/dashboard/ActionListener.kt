/*
 * Declares a set of UI events (item clicks, navigation, contact actions, image selection, paging,
 * refresh and permission requests) as open methods with empty bodies. A subclass overrides only
 * the events it handles, and every other call does nothing.
 */
package dashboard

import android.net.Uri
import androidx.navigation.fragment.FragmentNavigator
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.library_access.data.json.response.CardFormatNewJson
import app.link.NavItem

abstract class ActionListener {
    open fun onZenmeFen(zenmeFen: NavItem) {}
    open fun onNavigate(extras: FragmentNavigator.Extras?) {}
    open fun onNavigateWithExtras(extras: FragmentNavigator.Extras) {}
    open fun onClose() {}
    open fun onCanteenClick(canteen: NavItem) {}
    /**
     * The handler is given a callback instead of returning a value. The default body never calls
     * it, so a caller waiting for a Uri gets nothing unless a subclass overrides this method.
     */
    open fun onTakePhoto(takenPhotoUriCallback: ((Uri) -> Unit)) {}
    open fun onWebUrlClick(webUrl: String) {}
    open fun onCompanyClick(company: NavItem) {}
    open fun onPhoneClick(phone: String) {}
    open fun onEmailClick(email: String) {}
    open fun onItemSelected(selectedItem: NavItem) {}
    open fun onDocumentClick(documentUrl: String) {}
    open fun onBadgeClick(
        badgeId: String,
        cardFormat: CardFormatNewJson,
        extras: FragmentNavigator.Extras?
    ) {
    }
    open fun onGuideClick(guide: NavItem) {}
    open fun onItemLongClick(selectedItem: NavItem) {}
    open fun onItemEdit(selectedItem: NavItem) {}
    open fun onNavigateBack(extras: FragmentNavigator.Extras) {}
    open fun onItemShare(selectedItem: NavItem) {}
    open fun onRefresh() {}
    open fun onQueryChanged(query: String?, extras: FragmentNavigator.Extras?) {}
    open fun onRetailerClick(retailer: NavItem) {}
    open fun onRetry() {}
    /**
     * Both image events pass the chosen Image along with an optional full list, so a handler must
     * cope with allImages being null.
     */
    open fun onImageSelected(widgetContent: Class<*>, selectedImage: Image, allImages: List<Image>?) {}
    open fun onImageDeselected(widgetContent: Class<*>, selectedImage: Image, allImages: List<Image>?) {}
    open fun onLoadMore() { }
    /**
     * As with onTakePhoto, the default ignores the callback, so work gated on this request only
     * continues if a subclass calls it.
     */
    open fun onPermissionRequested(requestCode: Int, callback: () -> Unit) { }
    open fun onBadgeDetails(
        badgeId: String,
        cardFormat: CardFormatNewJson,
        extras: FragmentNavigator.Extras?
    ) { }
}
