/*
 * Backs a screen that creates a forum item or edits an existing one, keeping the title, content,
 * photos and field errors in LiveData for the view. In onCreate, when the id and type arguments
 * are both present, it gets a ForumItemSource from Koin and copies the loaded item into the
 * editable fields. onResume and reload then ask that source to refresh. submit sends the fields to
 * the create or edit use case, and each result becomes a field error, a message or navigation.
 */
package com.mitanix.feature_forum.ui.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map

import access.photo.PhotoEditor

import app.forum.CreateForumAction
import app.forum.EditForumItemUseCase
import app.listing.SingleEventLiveData
import app.storage.MessageNotifier
import app.ui.state2.Loadable
import app.util.ifBothNonNull

import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_forum.domain.entity.ForumItemType

import forum.comment.ForumItemSource

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

import com.mitanix.feature_forum.R

import navigation.ForumRepository

/**
 * editForumItemArguments holds the item id and type. submit compares the id with 0, and updateItem
 * forces both values to be non-null.
 */
class CreateEditForumItemViewModel(
    val editForumItemArguments: Pair<Long?, ForumItemType?>,
    private val forumNavigator: ForumRepository,
    private val createForumItemUseCase: CreateForumAction,
    private val editForumItemUseCase: EditForumItemUseCase
) : ViewModel(), ProgressViewModel, PhotoEditor, Loadable, KoinComponent {
    private val progressVisible = MutableLiveData(false)
    override val progress: MutableLiveData<Boolean> get() = progressVisible
    /**
     * progressState and loadingState both return this same object.
     */
    private val eventBus = SingleEventLiveData<Boolean>()
    val titleText = MutableLiveData<String?>(null)
    val contentText = MutableLiveData<String?>(null)
    val titleError = MutableLiveData<Int?>()
    val contentError = MutableLiveData<Int?>()
    private val images = MutableLiveData<List<Image>>(ArrayList())
    override fun getPhotosLiveData() = images
    /**
     * Emits true while the photo list is empty: true for an empty list, and false once one image
     * is in it.
     */
    override fun getPhotoLiveData(): LiveData<Boolean> = images.map { it.isEmpty() }
    private var selectedImage: Image? = null
    override fun getCurrentPhoto() = selectedImage
    override fun notifyPhotosChanged() = clearSelectedPhoto()
    override fun onClickDeletePhoto(id: Image?) = removePhoto(id)
    override val progressState: SingleEventLiveData<Boolean>
        get() = eventBus
    override fun setSelectedPhoto(image: Image?) {
        selectedImage = image
    }

    /**
     * Starts false and is set to true by every title or content change. Nothing in this class sets
     * it back to false.
     */
    val submitEnabled = MutableLiveData(false)
    val itemType = MutableLiveData(ForumItemType.POST)
    private var itemDetail: ForumItemSource? = null
    override val loadingState: SingleEventLiveData<Boolean>
        get() = eventBus
    override fun reload() {
        itemDetail?.checkRefresh()
    }
    override fun onCreate(owner: LifecycleOwner) {
        super<ProgressViewModel>.onCreate(owner)
        super<Loadable>.onCreate(owner)
        // Both use cases' loading streams are passed on here, so their loading work is observed
        // for the screen's whole lifecycle.
        observeSources(createForumItemUseCase.loading, editForumItemUseCase.loading)
        // The type and id are passed to Koin in that order. itemDetail stays null if the lambda is
        // not run, and then reload and onResume do nothing.
        itemDetail = ifBothNonNull(editForumItemArguments.first, editForumItemArguments.second) { id, forumItemType ->
            get<ForumItemSource> {
                parametersOf(forumItemType, id)
            }
        }
        // Each emission overwrites titleText and contentText, so text typed before a later
        // emission is replaced. A null item clears both fields.
        itemDetail?.valueLive?.observe(owner) {
            titleText.value = it?.title
            contentText.value = it?.content
            // The item's photos are only taken over while no photo has been added yet
            it?.takeIf { images.value?.isEmpty() ?: false }?.images?.let { attachments ->
                val itemImages = attachments.mapNotNull { it.image }
                // The item's images are appended to the current list. Attachments without an
                // image are dropped.
                images.value = images.value.orEmpty() + itemImages
            }
        }
    }

    fun submit() {
        val id = editForumItemArguments.first
        // An id of 0 marks a new item, any other value edits an existing one
        if (id == 0L) createItem(itemType.value ?: ForumItemType.POST) else updateItem()
    }

    /**
     * The signature matches a text-change callback, and only text is used. Any edit clears the
     * title error.
     */
    fun onTitleChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        titleText.value = text.toString()
        titleError.value = null
        submitEnabled.value = true
    }

    fun onContentChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        contentText.value = text.toString()
        contentError.value = null
        submitEnabled.value = true
    }


    /**
     * Both errors are reset before the call, so only the errors from this result are shown. Null
     * text is sent as an empty string, and the use case decides whether it counts as empty.
     */
    private fun createItem(type: ForumItemType) {
        titleError.value = null
        contentError.value = null
        val title = titleText.value ?: ""
        val content = contentText.value ?: ""
        // Only image URIs are sent, and images without a URI are dropped.
        createForumItemUseCase.execute(
            CreateForumAction.Input(
                type,
                title,
                content,
                images.value?.mapNotNull { it.uri }
            )
        ) {
            // postValue lets this callback set the errors from any thread. Error shows the
            // exception message, or "error" if the message is null.
            when (it) {
                is CreateForumAction.CreateForumResult.EmptyDescription -> contentError.postValue(R.string.forum_error_empty_description)
                is CreateForumAction.CreateForumResult.EmptyTitle -> titleError.postValue(R.string.forum_error_empty_title)
                is CreateForumAction.CreateForumResult.Error -> MessageNotifier.showMessage(it.exception.message ?: "error")
                is CreateForumAction.CreateForumResult.Success -> forumNavigator.openDestination909()
                is CreateForumAction.CreateForumResult.ConnectionFailed ->
                    MessageNotifier.showStringResource(R.string.forum_no_connection)
            }
        }
    }


    /**
     * Unlike createItem, this sends the full Image list rather than the URIs.
     */
    private fun updateItem() {
        titleError.value = null
        contentError.value = null
        val itemId = editForumItemArguments.first!!
        val type = editForumItemArguments.second!!
        val title = titleText.value ?: ""
        val content = contentText.value ?: ""
        editForumItemUseCase.execute(
            EditForumItemUseCase.Input(
                itemId, type, title, content,
                images.value
            )
        ) {
            when (it) {
                is EditForumItemUseCase.Result.Error -> MessageNotifier.showMessage(it.exception.message ?: "error")
                is EditForumItemUseCase.Result.EmptyDescription -> contentError.postValue(R.string.forum_error_empty_description)
                is EditForumItemUseCase.Result.EmptyTitle -> titleError.postValue(R.string.forum_error_empty_title)
                is EditForumItemUseCase.Result.Success -> forumNavigator.openDestination909()
                is EditForumItemUseCase.Result.ConnectionFailed -> MessageNotifier.showStringResource(R.string.forum_no_connection)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
        // The item is re-checked on every resume, not only when it is first created.
        itemDetail?.checkRefresh()
    }

}
