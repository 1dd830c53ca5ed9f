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
import util.ifBothNonNull

import com.mitanix.baseapp.domain.entity.Image
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_forum.domain.entity.ForumItemType

import forum.comment.ForumItemSource

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import resources.Strings

import navigation.ForumRepository

/**
 * Edit screen state. Load the existing item only when both the id and the type in
 * editForumItemArguments are non-null. An id of 0 means a new item is created on submit.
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
     * The same event instance is exposed as both progressState and loadingState.
     */
    private val eventBus = SingleEventLiveData()
    val titleText = MutableLiveData<String?>(null)
    val contentText = MutableLiveData<String?>(null)
    val titleError = MutableLiveData<Int?>()
    val contentError = MutableLiveData<Int?>()
    private val images = MutableLiveData<MutableList<Image>>(ArrayList())
    override val photosLiveData: MutableLiveData<MutableList<Image>>
        get() = images
    /**
     * Emits true while no image is held.
     */
    override val photoLiveData: LiveData<Boolean> = images.map { it.isEmpty() }
    private var selectedImage: Image? = null
    override val currentPhoto: Image?
        get() = selectedImage
    override val progressState: SingleEventLiveData
        get() = eventBus
    override fun setSelectedPhoto(image: Image?) {
        selectedImage = image
    }

    override val submitEnabled = MutableLiveData(false)
    val itemType = MutableLiveData(ForumItemType.POST)
    private var itemDetail: ForumItemSource? = null
    override val loadingState: SingleEventLiveData
        get() = eventBus
    override fun f(owner: LifecycleOwner) {
        super.f(owner)
        super.f(owner)
        bindProgressSources(createForumItemUseCase.loading, editForumItemUseCase.loading)
        // If either argument is null, itemDetail stays null, so no item is observed and onResume
        // has nothing to refresh.
        itemDetail = ifBothNonNull(editForumItemArguments.first, editForumItemArguments.second) { id, forumItemType ->
            get<ForumItemSource> {
                gr.b(forumItemType, id)
            }
        }
        // Every emission of the item overwrites the title and content fields, including text the
        // user has already typed.
        itemDetail?.forumItem?.observe(owner) {
            titleText.n(it.title)
            contentText.n(it.content)
            // The item's photos are only taken over while no photo has been added yet
            it.takeIf { images.value?.isEmpty() ?: false }?.attachments?.let { attachments ->
                val itemImages = attachments.mapNotNull { it.image }
                // The current list is extended in place, so the value passed on is the same
                // instance with the item's images appended. Attachments without an image are
                // dropped.
                images.n(images.value?.apply { addAll(itemImages) })
            }
        }
    }

    fun submit() {
        val id = editForumItemArguments.first
        // An id of 0 marks a new item, any other value edits an existing one
        if (id == 0L) createItem(itemType.value ?: ForumItemType.POST) else updateItem()
    }

    /**
     * Only text is used. Any change, even to empty, clears the error and enables submit, because
     * emptiness is reported by the use case result.
     */
    fun onTitleChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        titleText.n(text.toString())
        titleError.n(null)
        submitEnabled.n(true)
    }

    fun onContentChanged(text: CharSequence, start: Int, before: Int, count: Int) {
        contentText.n(text.toString())
        contentError.n(null)
        submitEnabled.n(true)
    }


    private fun createItem(type: ForumItemType) {
        // Errors are cleared before each submission, so only errors from this attempt are shown.
        titleError.q(null)
        contentError.q(null)
        // Null text is sent as an empty string, so the use case reports EmptyTitle or
        // EmptyDescription instead of failing.
        val title = titleText.value ?: ""
        val content = contentText.value ?: ""
        createForumItemUseCase.execute(
            CreateForumAction.CreateForumInput(
                type,
                title,
                content,
                images.value
            )
        ) {
            when (it) {
                is CreateForumAction.CreateForumResult.EmptyDescription -> contentError.n(Strings.emptyDescriptionError)
                is CreateForumAction.CreateForumResult.EmptyTitle -> titleError.n(Strings.emptyTitleError)
                is CreateForumAction.CreateForumResult.Failure -> MessageNotifier.showMessage(it.exception.message ?: "error")
                is CreateForumAction.CreateForumResult.Success -> forumNavigator.openDestination909()
                is CreateForumAction.CreateForumResult.ConnectionFailed ->
                    MessageNotifier.showStringResource(Strings.noConnectionError)
            }
        }
    }


    private fun updateItem() {
        titleError.q(null)
        contentError.q(null)
        // Both arguments are asserted with !!. A null id or type throws NullPointerException here.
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
                is EditForumItemUseCase.Result.EmptyDescription -> contentError.n(Strings.emptyDescriptionError)
                is EditForumItemUseCase.Result.EmptyTitle -> titleError.n(Strings.emptyTitleError)
                is EditForumItemUseCase.Result.Success -> forumNavigator.openDestination909()
                is EditForumItemUseCase.Result.ConnectionFailed -> MessageNotifier.showStringResource(Strings.noConnectionError)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super<ProgressViewModel>.onResume(owner)
        super<Loadable>.onResume(owner)
        itemDetail?.checkRefresh()
    }

}
