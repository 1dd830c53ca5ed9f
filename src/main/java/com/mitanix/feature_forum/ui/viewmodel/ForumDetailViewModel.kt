/*
 * Derives the screen's live data from the item source, the comments pager, the signed-in user and
 * the image uploader cache, so the views follow those sources rather than holding state. Creating
 * the view model calls the item source's checkRefresh and the pager's initialize, then runs the
 * item action. User actions run use cases whose callbacks refresh the pager, replace the item in
 * the source or show a message. The item source is the shared state: ending a market or redeeming
 * an offer writes the returned item into it, and every value mapped from it recomputes.
 */
package com.mitanix.feature_forum.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.account.CustomLinkSearchRepository
import app.account.SignedInUserRepository
import app.forum.CreateForumCommentAction
import app.forum.ForumItemAction
import app.forum.ForumItemLoader
import app.forum.MarkMarketAsEnded
import app.forum.RedeemSpecialOffer
import app.forum.model.ForumCommentListItem
import app.forum.upload.ForumImageUploader
import app.storage.MessageNotifier
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_forum.R
import com.squareup.moshi.Moshi
import forum.ForumStreamList
import forum.comment.CommentListPager
import forum.comment.ForumItemSource
import io.noties.markwon.Markwon
import navigation.ForumRepository

/**
 * A forum item's detail: the item, its images and links, its comments with the field to write one,
 * and what its author or the user may do with it (edit, delete, end a market, redeem an offer).
 * Opening it marks the item read.
 */
class ForumDetailViewModel internal constructor(
    val forumItemId: Long,
    val forumItemType: ForumItemType,
    private val forumItemSource: ForumItemSource,
    private val detailCommentsPager: CommentListPager,
    private val forumStreamList: ForumStreamList,
    private val allForumStreamList: ForumStreamList,
    forumRepository: ForumRepository,
    private val signedInUserRepository: SignedInUserRepository,
    private val forumItemLoader: ForumItemLoader,
    private val redeemSpecialOffer: RedeemSpecialOffer,
    private val markMarketAsEnded: MarkMarketAsEnded,
    private val createForumCommentAction: CreateForumCommentAction,
    private val forumItemAction: ForumItemAction,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val customLinkSearchRepository: CustomLinkSearchRepository,
    private val markdownRenderer: Markwon,
) : ViewModel(), ProgressViewModel {

    override val progress = MutableLiveData(false)

    /**
     * Exposes the repository as the navigator used for the profile, the editor and destination
     * 907.
     */
    val navigator: ForumRepository = forumRepository

    // The item; its custom links are searched by its uuid.
    val item = forumItemSource.valueLive.map { it?.also { item -> customLinkSearchRepository.setCustomLinkEntityUuid(item.uuid) } }

    /**
     * Images whose image is null are dropped; a null item or image list gives null.
     */
    val imageList = item.map { it?.images?.mapNotNull { image -> image.image } }

    val description = item.map { it?.content?.let(markdownRenderer::toMarkdown) }

    /**
     * While the item is null, the type given to the constructor names the label.
     */
    val typeLabelRes: LiveData<Int?> = item.map { (it?.type ?: forumItemType).typeNameResId }

    /**
     * This is false when the item, its author or the author's id is null; the user id is read
     * again on each item emission.
     */
    val isOwnItemLive = item.map { it?.author?.id != null && it.author.id == signedInUserRepository.getUserId() }

    val commentsRefreshing: LiveData<Boolean?> = detailCommentsPager.refreshingLiveData

    /**
     * Any non-null error code counts as failed.
     */
    val commentsFailed: LiveData<Boolean?> = detailCommentsPager.errorCodeLiveData.map { it != null }

    val commentsEmpty: LiveData<Boolean?> = detailCommentsPager.loadingEmptyVisible.map { it }

    // The comments, newest first (the list is laid out from the bottom), each dated day's under its date.
    val commentItems = detailCommentsPager.list.map { comments ->
        comments.orEmpty().sortedByDescending { it.date }.groupBy { it.date?.toLocalDate() }
            .flatMap { (_, day) -> day.map { ForumCommentListItem(comment = it) } + listOfNotNull(day.first().date?.let { ForumCommentListItem(dateTime = it) }) }
    }

    /** True once a comment is sent: the screen scrolls to it. */
    val scrollTrigger = MutableLiveData(false)

    /** The comment field: for the items that take comments, to a signed-in user. */
    val combinedState: LiveData<Boolean> = signedInUserRepository.valueState.map {
        // Uses the constructor's type, not the loaded item's: a signed-in user on a SPECIAL_OFFER
        // screen gets false, and on a NEWS screen true.
        it != null && forumItemType in listOf(ForumItemType.MARKET, ForumItemType.POST, ForumItemType.NEWS)
    }

    /** True while the item's images are uploading. */
    val isBookmarkedLive = ForumImageUploader.cache.map { ForumImageUploader.hasImages(forumItemId) }

    val filters = customLinkSearchRepository.list

    init {
        // Item loading counts only when it is true, so a null flag reads as not loading; deleting,
        // ending and redeeming also show progress.
        observeSources(forumItemSource.loading.map { it == true }, forumItemLoader.loading, markMarketAsEnded.loading, redeemSpecialOffer.loading)
        forumItemSource.checkRefresh()
        detailCommentsPager.initialize()
        // Only a Success result refreshes both stream lists; other results leave them as they are.
        forumItemAction.execute(ForumItemAction.Input(forumItemType, forumItemId)) {
            if (it is ForumItemAction.ForumItemActionResult.Success) {
                forumStreamList.refresh()
                allForumStreamList.refresh()
            }
        }
    }

    fun navigateToAuthor(author: User?) {
        // A null author is ignored; otherwise the author goes to the profile screen as JSON from a
        // Moshi adapter built on each call.
        author ?: return
        navigator.openProfile(Moshi.Builder().build().adapter(User::class.java).toJson(author))
    }

    fun postComment(message: String) {
        createForumCommentAction.execute(CreateForumCommentAction.Input(forumItemType, forumItemId, message)) {
            when (it) {
                is CreateForumCommentAction.Result.Success -> {
                    // Reloads the comments so the new one appears, then posts true so the screen
                    // scrolls; postValue lets the callback run off the main thread.
                    detailCommentsPager.refresh()
                    scrollTrigger.postValue(true)
                }
                is CreateForumCommentAction.Result.Error -> MessageNotifier.showMessage(it.exception.message ?: "error")
                is CreateForumCommentAction.Result.ConnectionFailed -> MessageNotifier.showStringResource(R.string.forum_no_connection)
            }
        }
    }

    /** The "load more" row: the next page of comments. */
    fun clearComments() = detailCommentsPager.maybeLoadMore()

    fun openItemEditor() = navigator.openForumItem905(forumItemType, forumItemId)

    /**
     * Runs the item loader with this item's type and id. Success navigates to destination 907; a
     * failure shows the exception message, or "error" when that is null, or the no-connection
     * text.
     */
    fun deleteItem() {
        forumItemLoader.execute(ForumItemLoader.Input(forumItemType, forumItemId)) {
            when (it) {
                is ForumItemLoader.LoadResult.Success -> navigator.openDestination907()
                is ForumItemLoader.LoadResult.Error -> MessageNotifier.showMessage(it.exception.message ?: "error")
                is ForumItemLoader.LoadResult.ConnectionFailed -> MessageNotifier.showStringResource(R.string.forum_no_connection)
            }
        }
    }

    fun endMarketItem() {
        // Success writes the returned item into the source, so the item and every value mapped
        // from it recompute.
        markMarketAsEnded.execute(MarkMarketAsEnded.Input(forumItemId)) {
            when (it) {
                is MarkMarketAsEnded.MarkMarketAsEndedResult.Success -> forumItemSource.setValue(it.forumItem)
                is MarkMarketAsEnded.MarkMarketAsEndedResult.Error -> MessageNotifier.showMessage(it.exception.message ?: "error")
                is MarkMarketAsEnded.MarkMarketAsEndedResult.ConnectionFailed -> MessageNotifier.showStringResource(R.string.forum_no_connection)
            }
        }
    }

    fun redeemSpecialOffer() {
        // A Success without an item leaves the current item in place.
        redeemSpecialOffer.execute(RedeemSpecialOffer.Input(forumItemId)) {
            when (it) {
                is RedeemSpecialOffer.RedeemSpecialOfferResult.Success -> it.forumItem?.let(forumItemSource::setValue)
                is RedeemSpecialOffer.RedeemSpecialOfferResult.Error -> MessageNotifier.showMessage(it.exception.message ?: "error")
                is RedeemSpecialOffer.RedeemSpecialOfferResult.ConnectionFailed -> MessageNotifier.showStringResource(R.string.forum_no_connection)
            }
        }
    }
}
