package cardview.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import solrobex.ActionCardLayout
import solrobex.generatedAccessCard
import com.mitanix.baseapp.domain.entity.User
import com.mitanix.component_access.domain.entity.AccessCardType
import com.mitanix.component_access.domain.entity.AccessItem
import com.mitanix.component_access.domain.entity.AccessMessageType
import com.mitanix.component_access.domain.entity.AccessRole
import com.mitanix.component_access.ui.viewmodel.PlasticCardViewModel
import com.mitanix.library_access.data.json.response.BadgeDataJson
import com.mitanix.library_access.domain.entity.CardStatusType
import kotlin.reflect.KClass
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import com.mitanix.component_access.R

/**
 * [PlasticCardViewModel]의 상태를 관찰해 플라스틱 카드 UI를 표시하는 컴포저블입니다.
 *
 * 책임:
 * - [PlasticCardViewModel]에서 각 상태(카드/사용자/사진/권한/상태/설정 등)를 관찰합니다.
 * - 카드 갱신 콜백에서 `applyCardType(Plastic)`을 호출해 카드 타입을 플라스틱으로 지정합니다.
 * - [ShowPlasticCardByState]를 통해 현재 입력값에 따른 세부 컴포지션을 선택합니다.
 *
 * @param parameter 뷰모델 주입에 전달할 파라미터.
 * @param model 표시할 [PlasticCardViewModel]. 기본값은 Koin 스코프에서 주입된 인스턴스.
 * @param onCardClicked 카드 클릭 시 호출되는 콜백.
 */
@Composable
fun PlasticCardViewCompose(
    parameter: String?,
    model: PlasticCardViewModel = koinInject { parametersOf(parameter) },
    onCardClicked: (Any?) -> Unit,
) {

    // Each observeAsState state is null until its LiveData has a value, so every extracted value
    // below may be null on first composition.
    val badgeDataLiveData: State<BadgeDataJson?> = model.plasticCard.observeAsState()
    val userLiveData: State<User?> = model.user.observeAsState()
    val userPhotoLiveData: State<Pair<*, *>?> = model.userPhoto.observeAsState()
    val accessRoleLiveData: State<List<AccessRole>?> = model.accessRoles.observeAsState()
    val viewModelLiveData: State<KClass<*>?> = model.badgeData.observeAsState()
    val activeLiveData: State<Boolean?> = model.state.collectAsState()
    // A null setting is passed on as false, so branch 2 stays hidden until cardSettings reports
    // true.
    val isBadgeActiveLiveData: State<Boolean?> = model.cardSettings.observeAsState()

    // getUserPhoto returns null until model.userPhoto holds a value, and the !! below then throws,
    // so a photo must be present before the first composition.
    ShowPlasticCardByState(
        badge = getBadgeData(badgeDataLiveData),
        isCardActive = getIsCardActive(activeLiveData),
        user = getUser(userLiveData),
        userPhoto = getUserPhoto(userPhotoLiveData)!!,
        accessAreas = getAccessAreas(accessRoleLiveData),
        isBadgeActive = getIsBadgeActive(isBadgeActiveLiveData) ?: false,
        viewModelClass = getViewModelClass(viewModelLiveData),
        onCardClicked = onCardClicked,
        onUpdateActiveSingleBadge = { model.applyCardType(AccessCardType.Plastic()) }
    )
}

/* 아래 함수들: 관찰한 상태에서 값을 꺼내는 헬퍼 */

private fun getBadgeData(state: State<*>): BadgeDataJson? = state.value as BadgeDataJson?

private fun getUser(state: State<*>): User? = state.value as User?

private fun getUserPhoto(state: State<*>?): Pair<*, *>? = state?.value as Pair<*, *>?

private fun getAccessAreas(state: State<*>?): List<AccessRole>? = state?.value as List<AccessRole>?

private fun getViewModelClass(state: State<*>?): KClass<*>? = state?.value as KClass<*>?

private fun getIsCardActive(state: State<*>): Boolean? = state.value as Boolean?

private fun getIsBadgeActive(state: State<*>): Boolean? = state.value as Boolean?

/**
 * 입력 상태에 따라 다음 세 갈래로 분기하는 하위 컴포저블입니다.
 * 1) [badge]가 있으면 카드 상태/권한에 따라 상세 카드 또는 안내 카드
 * 2) [badge] 없음 + [isBadgeActive] == true 면 카드 번호 없는 카드
 * 3) 그 외에는 아무 것도 표시하지 않음 ("카드 없음")
 *
 * @param badge 플라스틱 카드 정보(없을 수 있음).
 * @param isCardActive 카드 활성 여부.
 * @param user 현재 사용자.
 * @param userPhoto 사용자 사진.
 * @param accessAreas 허용 구역 목록.
 * @param isBadgeActive 카드 정보가 없을 때도 카드를 표시할지 여부.
 * @param viewModelClass 카드에 전달할 뷰모델 클래스(없을 수 있음).
 * @param onCardClicked 카드 클릭 시 호출되는 콜백.
 * @param onUpdateActiveSingleBadge 플라스틱으로 전환하기 위한 콜백.
 */
@Composable
fun ShowPlasticCardByState(
    badge: BadgeDataJson?,
    isCardActive: Boolean?,
    user: User?,
    userPhoto: Pair<*, *>,
    accessAreas: List<AccessRole>?,
    isBadgeActive: Boolean,
    viewModelClass: KClass<*>? = null,
    onCardClicked: (Any?) -> Unit,
    onUpdateActiveSingleBadge: () -> Unit
) {
    // The context is needed to resolve the string resources that are combined into annotated text
    // below.
    val context = LocalContext.current
    var showGeneral = true

    // 1) Plastic 카드 데이터 경로
    if (badge != null) {
        // 1-1) 카드가 활성 상태 → 상세 카드
        if (isCardActive == true) {
            // An active card takes precedence over the badge's inactive state and over every
            // sub-card check below.
            generatedAccessCard(badge.cardNumber, user) { onCardClicked(null) }
        } else if (badge.state == CardStatusType.inactive) {
            // 1-2) 카드 서버 상태가 inactive
            ActionCardLayout(
                AccessItem(
                    AccessMessageType.Info,
                    R.string.inactiveCardMessage,
                    null,
                    null
                )
            )
        } else if (badge.cards?.all { it.state == CardStatusType.inactive } == true) {
            // 1-3) 하위 카드가 모두 inactive(또는 하위 카드 없음) → 안내
            ActionCardLayout(
                AccessItem(
                    AccessMessageType.Info,
                    R.string.allCardsInactiveMessage,
                    null,
                    null
                )
            ) { onCardClicked(null) }
        } else if (badge.cards?.any { it.state == CardStatusType.inactive } == true) {
            // 1-4) 일부 하위 카드가 inactive → 안내
            val propertyStr = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold,
                    )
                ) {
                    append(context.getString(R.string.partlyInactiveTitle))
                }
                // The leading space separates the bold title from the plain text that follows.
                append(" " + context.getString(R.string.partlyInactiveText))
            }
            // Only partly inactive cards reach this branch. When all cards are inactive, any{}
            // would also match, so the all-inactive branch must stay before this one.
            ActionCardLayout(
                AccessItem(
                    AccessMessageType.Warning,
                    propertyStr,
                    R.string.partlyInactiveAction,
                    null
                )
            ) { onCardClicked(null) }
        } else if (badge.cards?.any { card ->
                accessAreas?.mapNotNull { it.destinationSystem?.id }?.contains(
                    card.destinationId
                ) == false
            } == true) {
            // 1-5) 허용 구역과 매칭되지 않는 하위 카드가 있음 → 안내
            val fontText = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold,
                    )
                ) {
                    append(context.getString(R.string.missingDestinationTitle))
                }
                append(" " + context.getString(R.string.missingDestinationText))
            }
            // Reached when some sub-card's destinationId is missing from the ids in accessAreas. A
            // null accessAreas makes the comparison false, so it never shows this warning, and
            // roles without a destinationSystem id are ignored.
            ActionCardLayout(
                AccessItem(
                    AccessMessageType.Warning,
                    fontText,
                    R.string.missingDestinationAction,
                    null
                )
            ) { onCardClicked(null) }
        } else {
            // 1-6) 그 외 → 상세 카드
            generatedAccessCard(badge.cardNumber, user) { onCardClicked(null) }
        }

        // Any non-null badge, whichever branch it took, suppresses branch 2, so at most one card
        // is drawn. A null cards list fails every sub-card check and ends in the detail card
        // above.
        showGeneral = false
    }

    // 2) 카드 데이터는 없지만 설정상 표시가 켜져 있으면 카드 번호 없이 카드를 표시
    if (showGeneral && isBadgeActive) {
        // No badge data means there is no card number to show, so null is passed in its place.
        generatedAccessCard(null, user) { onCardClicked(null) }
    }

    // 3) 그 외: 아무 것도 렌더링하지 않음(카드 없음 케이스)
}
