package canteen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.work.WorkManager
import app.dashboard.DashboardNavigator
import app.data.provider.PhotoUploadScheduler
import app.weather.WidgetContent
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.view.view.ViewItem
import com.mitanix.component_canteen.domain.entity.LunchMenu

/**
 * One canteen card of the dashboard's lunch menu widget: the canteen, its lunch menus of the day
 * with the item shown opened, the photos of them still uploading, and the way to the canteen.
 */
class CanteenItemState(
    canteenItem: Canteen?,
    private val photoUploadScheduler: PhotoUploadScheduler,
    private val workManager: WorkManager,
    private val dashboardNavigator: DashboardNavigator,
) : ViewModel() {

    val canteen: LiveData<Canteen> = MutableLiveData<Canteen>().apply { canteenItem?.let { value = it } }

    val lunchMenu = MutableLiveData<List<LunchMenu>?>(canteenItem?.today_lunch_menus)

    /** The lunch menu item shown opened; Long.MIN_VALUE: none. */
    var updating: Long = Long.MIN_VALUE
        private set

    /** The uris of the photos still uploading, per lunch menu id. */
    val uploadingImages: LiveData<Map<Long, List<String>>> =
        photoUploadScheduler.uploads.map { uploads -> uploads.mapValues { (_, photos) -> photos.values.toList() } }

    /** Opens the lunch menu item, or closes it when it is the one open. */
    fun loadLunchMenu(lunchMenuId: Long) {
        updating = if (updating == lunchMenuId) Long.MIN_VALUE else lunchMenuId
    }

    /** Shows the photo on the lunch menu at once and uploads it. */
    fun uploadPhoto(menu: LunchMenu, photoUri: String) {
        val photo = Image(uri = photoUri)
        lunchMenu.value = lunchMenu.value?.map { if (it.id == menu.id) it.copy(images = listOf(photo) + it.images.orEmpty()) else it }
        photoUploadScheduler.execute(
            PhotoUploadScheduler.Input(menu.id, listOf(photo), PhotoUploadApi.Target.CANTEEN_LUNCH_MENU, workManager), null
        )
    }

    /** Opens the canteen's detail. */
    fun loadCanteen() {
        canteen.value?.let { dashboardNavigator.openCanteenItem(ViewItem(WidgetContent.CanteenItem(it))) }
    }
}
