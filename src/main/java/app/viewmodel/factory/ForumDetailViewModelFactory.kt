/*
 * Builds a ForumDetailViewModel for one forum item, first resolving the item's id and type and
 * then requesting the dependencies that depend on them. Both values come from the Bundle, then
 * from its deep link extras, then from defaults. The resolved type also picks the stream list
 * qualifier and the link target for the custom link search.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.account.CustomLinkSearchRepository
import app.account.SignedInUserRepository
import app.link.LinkTarget
import app.forum.CreateForumCommentAction
import app.forum.ForumItemAction
import app.forum.ForumItemLoader
import app.forum.MarkMarketAsEnded
import app.forum.RedeemSpecialOffer
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_forum.ui.viewmodel.ForumDetailViewModel
import forum.ForumStreamList
import forum.comment.CommentListPager
import forum.comment.ForumItemSource
import navigation.ForumRepository
import io.noties.markwon.Markwon
import navigation.DeepLinks
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ForumDetailViewModelFactory : (Scope, ParametersHolder) -> ForumDetailViewModel {

    // The items that have custom links; the others search none.
    private val linkTargets = mapOf(ForumItemType.NEWS to LinkTarget.News, ForumItemType.SPECIAL_OFFER to LinkTarget.SpecialOffer)

    /**
     * Only an optional Bundle at position 0 is read from params. A null Bundle resolves the id to
     * 0L and the type to NEWS.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): ForumDetailViewModel {
        // Id example: an argument id of 0 fails takeUnless, and so does a missing one, which
        // getLong reports as 0. An extras id of 42 is then used. If the extras id is also 0 or
        // below, the result is 0L.
        val args = params.elementAt(0, Bundle::class) as Bundle?

        // Values missing from the arguments are looked up in the deep link extras
        val forumItemId = (args?.getLong("forumItemId")?.takeUnless { it <= 0 } ?: args?.let { with(DeepLinks) { it.deepLinkExtras } }?.getLong("forumItemId")?.takeUnless { it <= 0 }) ?: 0L
        // The type check tests for a null string, not a positive value. An unknown name makes
        // valueOf throw IllegalArgumentException. Example: extras holding SPECIAL_OFFER send the
        // name of LinkTarget.SpecialOffer to the link search, while a type outside linkTargets
        // sends null.
        val forumItemType = ForumItemType.valueOf(args?.getString("forumItemType") ?: args?.let { with(DeepLinks) { it.deepLinkExtras } }?.getString("forumItemType") ?: ForumItemType.NEWS.name)
        // The item source and comments pager get the same resolved type and id, in their
        // definitions' order. The stream list
        // qualifier comes from the type's list type, so a binding must exist under that name.
        return ForumDetailViewModel(
            forumItemId = forumItemId,
            forumItemType = forumItemType,
            forumItemSource = scope.get<ForumItemSource> { parametersOf(forumItemType, forumItemId) },
            detailCommentsPager = scope.get<CommentListPager> { parametersOf(forumItemType, forumItemId) },
            forumStreamList = scope.get<ForumStreamList>(named(forumItemType.forumListType.toString())),
            allForumStreamList = scope.get<ForumStreamList>(named("FORUM_ALL")),
            forumRepository = scope.get<ForumRepository>(),
            signedInUserRepository = scope.get<SignedInUserRepository>(),
            forumItemLoader = scope.get<ForumItemLoader>(),
            redeemSpecialOffer = scope.get<RedeemSpecialOffer>(),
            markMarketAsEnded = scope.get<MarkMarketAsEnded>(),
            createForumCommentAction = scope.get<CreateForumCommentAction>(),
            forumItemAction = scope.get<ForumItemAction>(),
            firebaseAnalytics = scope.get<FirebaseAnalytics>(),
            customLinkSearchRepository = scope.get<CustomLinkSearchRepository> { parametersOf(linkTargets[forumItemType]?.name) },
            markdownRenderer = scope.get<Markwon>()
        )
    }
}
