/*
 * Holds the canteen detail screen state by deriving the detail, its lunch menus, the markdown
 * description and the title, note and description flags from the repository's live value, and it
 * drives photo uploads and analytics. The lunchMenuDetail mapping has side effects: it fills
 * lunchMenuImages and sets the canteen uuid on the custom link repository, so these run only while
 * lunchMenuDetail or a value mapped from it is observed. addLunchMenuPhoto updates lunchMenuImages
 * locally and schedules the upload, and uploadState reshapes the scheduler's upload map.
 */
package com.mitanix.feature_canteen.ui.viewmodel

import app.analytics.logActionResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.work.WorkManager
import app.BaseApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.data.api.PhotoUploadApi
import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_canteen.domain.entity.LunchMenu
import app.account.CustomLinkSearchRepository
import app.analytics.event.ActionResultType
import io.noties.markwon.Markwon
import navigation.CanteenRepository
import app.canteen2.CanteenDetailRepository
import com.mitanix.feature_canteen.R
import app.analytics.AnalyticsAction
import com.mitanix.component_canteen.ui.view.CanteenAction
import com.mitanix.component_canteen.ui.view.CanteenContext
import com.mitanix.component_canteen.ui.view.CanteenEventName
import com.mitanix.component_canteen.ui.view.CanteenScreen
import app.data.provider.PhotoUploadScheduler

class CanteenDetailViewModel(
        private val canteenRepository: CanteenDetailRepository,
        private val uploadImageUseCase: PhotoUploadScheduler,
        private val workManager: WorkManager,
        private val customLinkFilterRepository: CustomLinkSearchRepository,
        val navigator: CanteenRepository,
        private val firebaseAnalytics: FirebaseAnalytics,
        markdown: Markwon
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    val uploadState = uploadImageUseCase.uploads.map { entities ->
        // keep only the values of each key's upload entries
        val result = LinkedHashMap<Long, List<String>>()
        // The LinkedHashMap keeps keys in the order the scheduler's map iterates them, and each
        // key keeps only the value of each of its entries.
        for ((key, value) in entities!!) {
            result[key] = value.map { it.value }
        }
        result
    }

    /**
     * lunch menus of the canteen, including locally added photos (declared before the detail,
     * whose mapping sets it at once when the canteen is already loaded)
     */
    val lunchMenuImages = MutableLiveData<List<LunchMenu>>()

    /**
     * loaded canteen detail
     */
    val lunchMenuDetail = canteenRepository.valueLive.map { canteen ->
        // lunch menus of the canteen detail, used for adding photos
        lunchMenuImages.value = when {
            // Today's menus win over permanent ones; for example, an empty today list with two
            // permanent menus yields those two, and a null canteen yields an empty list.
            canteen != null && !canteen.today_lunch_menus.isNullOrEmpty() -> canteen.today_lunch_menus
            canteen != null && !canteen.permanent_menus.isNullOrEmpty() -> canteen.permanent_menus
            else -> emptyList()
        }
        // apply the custom link filter of the canteen
        canteen?.uuid?.also { customLinkFilterRepository.setCustomLinkEntityUuid(it) }
        canteen
    }

    /**
     * custom link filter list
     */
    val customLinkFilters = customLinkFilterRepository.list

    val markdownDescription = canteenRepository.valueLive.map { canteen -> canteen?.annotation?.let { markdown.toMarkdown(it) } }

    var selectedItemId: Long = Long.MIN_VALUE
        private set

    /**
     * Each flag is false while no canteen is loaded, because a null check compared with == true
     * gives false.
     */
    val hasTitle = lunchMenuDetail.map { (it?.name?.isNotBlank() == true) }
    val hasNote = lunchMenuDetail.map { (it?.is_open_label?.isNotBlank() == true) }
    val hasDescription = lunchMenuDetail.map { (it?.annotation?.isNotBlank() == true) }

    /**
     * Read once when the view model is built, so the title does not follow a configuration change
     * made later in its life.
     */
    val toolbarTitle: String = BaseApplication.instance.getString(R.string.canteen_detail_title)

    init {
        observeSources(canteenRepository.loading, customLinkFilterRepository.loading)
    }

    fun openWebView(webView: String) {
        navigator.openUrl(webView)
    }

    fun addLunchMenuPhoto(lunchMenu: LunchMenu, photoUri: String) {
        val temporaryList = ArrayList<LunchMenu>()
        val userImage = Image(uri = photoUri)

        // copy the current list and put the new photo in front of the lunch menu's images
        lunchMenuImages.value?.apply {
            temporaryList.addAll(this)
            val images = mutableListOf(userImage)
            images.addAll((lunchMenu.images ?: emptyList()).toMutableList())
            val target = temporaryList[temporaryList.indexOf(lunchMenu)]
            target.images = images
        }

        // Assigning a new list object notifies observers even though the menus inside it are the
        // same instances.
        lunchMenuImages.value = temporaryList

        // Only the new image is scheduled, keyed by the lunch menu id, whatever the local list
        // holds.
        uploadImageUseCase.execute(
                PhotoUploadScheduler.Input(
                        lunchMenu.id,
                        listOf(userImage),
                        PhotoUploadApi.Target.CANTEEN_LUNCH_MENU,
                        workManager
                )
        , null) // the upload result is not handled here
    }

    /**
     * The id is null while no detail has been loaded.
     */
    fun trackAction(action: AnalyticsAction) {
        firebaseAnalytics.logActionResult(
                id = lunchMenuDetail.value?.id?.toString(),
                action = action,
                context = CanteenContext.Canteen,
                eventName = CanteenEventName.Default,
                screen = CanteenScreen.Detail
        )
    }

    /**
     * Choosing the same positive id twice clears the selection to Long.MIN_VALUE, while any other
     * id becomes selected; for example, 5 then 5 returns 5 and then MIN_VALUE.
     */
    fun toggleSelectedItem(selectedItemId: Long): Long {
        val current = this.selectedItemId
        val result = if (current > 0 && current == selectedItemId) Long.MIN_VALUE else selectedItemId
        this.selectedItemId = result
        return result
    }

    /**
     * When an observed lifecycle stops, the detail repository is refreshed first and then a
     * successful Leave event is logged with the current canteen id.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        canteenRepository.refresh()
        firebaseAnalytics.logActionResult(
                ActionResultType.EventSuccess,
                lunchMenuDetail.value?.id?.toString(),
                CanteenAction.Leave,
                CanteenContext.Canteen,
                CanteenEventName.Default,
                CanteenScreen.Detail
        )
    }

}
