/*
 * Builds a CreateEditForumItemViewModel from a Koin scope and an optional Bundle. The item id and
 * type go in as one pair, and the navigator and both use cases come from the scope.
 */
package app.viewmodel.factory

import android.os.Bundle
import app.forum.CreateForumAction
import app.forum.EditForumItemUseCase
import com.mitanix.component_forum.domain.entity.ForumItemType
import com.mitanix.feature_forum.ui.viewmodel.CreateEditForumItemViewModel
import navigation.ForumRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CreateEditForumItemViewModelFactory :
    (Scope, ParametersHolder) -> CreateEditForumItemViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): CreateEditForumItemViewModel {
        // Without a Bundle, both halves of the pair are null. With a Bundle, a missing id reads as
        // 0 and a missing type stays null, while an unknown type name makes valueOf throw
        // IllegalArgumentException.
        val args = params.elementAt(0, Bundle::class) as Bundle?
        return CreateEditForumItemViewModel(
            editForumItemArguments = args?.getLong("forumItemId") to args?.getString("forumItemType")
                ?.let { ForumItemType.valueOf(it) },
            forumNavigator = scope.get<ForumRepository>(),
            createForumItemUseCase = scope.get<CreateForumAction>(),
            editForumItemUseCase = scope.get<EditForumItemUseCase>()
        )
    }
}
