/*
 * Runs the actions on the invitation held in selectedItem: delete it, open it with the flag false
 * or true, or resend it, then refreshes the list. setSelectedItem must be called first, because
 * each action reads the invitation by casting selectedItem's item to InvitationItem. Failed
 * use-case results are shown through MessageNotifier. The loading streams of both use cases are
 * passed to observeSources in init.
 */
package com.mitanix.feature_profile.ui.viewmodel

import profile.adapter.MyInvitationListAdapter.InvitationAdapterItem.InvitationItem
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.analytics.AnalyticsAction
import app.analytics.AnalyticsCategory
import app.analytics.ProfileScreens
import app.analytics.events.ContentEvents
import app.analytics.logActionResult
import com.mitanix.feature_profile.R
import invitation.model.Invitation
import app.invite.InvitationEditorViewModel
import app.invite.InvitationListViewModel
import app.link.NavItem
import app.listing.SingleEventLiveData
import navigation.ProfileNavigator
import app.storage.MessageNotifier
import app.ui.state2.ListViewModelEnabled
import app.ui.state2.SelectableList
import app.util2.isMultiDay
import app.invitation.AcceptInvitation
import app.invitation.InvitationAction

class MyInvitationListViewModel(
    private val invitationRepository: InvitationEditorViewModel,
    private val navigator: ProfileNavigator,
    override val listRepository: InvitationListViewModel,
    private val deleteInvitationUseCase: InvitationAction,
    private val resendInvitationUseCase: AcceptInvitation,
    override val firebaseAnalytics: FirebaseAnalytics
) : ViewModel(),
    ProgressViewModel,
    SelectableList,
    ListViewModelEnabled<Invitation> {

    override val refreshAction: AnalyticsAction? = null
    override val loadMoreAction: AnalyticsAction? = null
    /** The invitation whose action sheet is open. */
    var selectedItem: NavItem? = null
        private set
    /**
     * selectedItem has a private setter, so outside code can change it only through this method.
     */
    override fun setSelectedItem(item: NavItem?) { selectedItem = item }
    override val context = AnalyticsCategory.Invitation
    override val screen = ProfileScreens.MyInvitationList
    private val loading = MutableLiveData(false)
    private val messages =
        SingleEventLiveData<Boolean>()
    /**
     * progress and loadingState are the same objects as loading and messages. A value written
     * through either name is seen through both.
     */
    override val progress: MutableLiveData<Boolean> = loading
    override val loadingState: SingleEventLiveData<Boolean> = messages

    init {
        observeSources(resendInvitationUseCase.loading, deleteInvitationUseCase.loading)
    }

    fun navigateBack() = navigator.navigateToDestination42()

    /**
     * Returns null when nothing is selected or the selected item is null. A non-null item that is
     * not an InvitationItem throws ClassCastException, because the cast is "as", not "as?".
     */
    fun isWithinInterval(): Boolean? =
        (selectedItem?.item as InvitationItem?)?.invitationItem?.dateInterval?.isMultiDay

    fun deleteInvitation() {
        // The same cast rule as isWithinInterval applies. With no selection the id falls back to
        // 0L, and that value is still passed to execute.
        val id = (selectedItem?.item as InvitationItem?)?.invitationItem?.id
        deleteInvitationUseCase.execute(InvitationAction.AcceptInput(id ?: 0L)) { result ->
            when (result) {
                is InvitationAction.InvitationResult.ConnectionFailed ->
                    MessageNotifier.showStringResource(R.string.error_no_connection)

                is InvitationAction.InvitationResult.Error -> {
                    // An error whose exception has no message shows nothing to the user.
                    val msg = result.exception.message
                    if (msg != null) MessageNotifier.showMessage(msg)
                }

                // The list is loaded again once the invitation is gone.
                is InvitationAction.InvitationResult.Success -> listRepository.refresh()

            }
        }
        // reload is called once execute returns, whatever the result. A Success in the callback
        // then refreshes the list a second time.
        reload()
    }

    fun openInvitation() {
        val id = (selectedItem?.item as InvitationItem?)?.invitationItem?.id
        id?.let {
            // The analytics event is logged only when an id exists, with the id sent as its
            // decimal string.
            firebaseAnalytics.logActionResult(
                id = id.toString(),
                context = context,
                eventName = ContentEvents.Content,
                screen = screen
            )
            // selectedItem cannot be null here, because the id was read from it.
            navigator.openInvitationOnly(selectedItem!!, false)
        }
        // reload runs even when nothing was selected and no navigation happened.
        reload()
    }

    fun resendInvitation() {
        val invitation = (selectedItem?.item as InvitationItem?)?.invitationItem
        invitation?.let { item ->
            invitationRepository.resetState()
            invitationRepository.loadInvitation(item)
            resendInvitationUseCase.execute(
                AcceptInvitation.Input(item.id ?: 0L)) {
                // Unlike delete, a successful resend closes the screen through the navigator
                // instead of refreshing the list.
                when (it) {
                    is AcceptInvitation.AcceptResult.ConnectionFailed ->
                        MessageNotifier.showStringResource(R.string.error_no_connection)

                    is AcceptInvitation.AcceptResult.Error -> {
                        val msg = it.exception.message
                        if (msg != null) MessageNotifier.showMessage(msg)
                    }

                    is AcceptInvitation.AcceptResult.Success -> navigator.close()

                }
            }
            // Here reload sits inside the let block, so with no selection this method does nothing
            // at all.
            reload()
        }
    }

    fun openInvitationWithFlag() {
        val id = (selectedItem?.item as InvitationItem?)?.invitationItem?.id
        id?.let {
            firebaseAnalytics.logActionResult(
                id = id.toString(),
                context = context,
                eventName = ContentEvents.Content,
                screen = screen
            )
            // Matches openInvitation step for step, but passes true as the second argument to
            // openInvitationOnly.
            navigator.openInvitationOnly(selectedItem!!, true)
        }
        reload()
    }

    /** Closes the action sheet and loads the list again (also on each return to the screen). */
    override fun reload() {
        hideLoading()
        listRepository.refresh()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Both interfaces declare onResume, so Kotlin needs the explicit super<...> calls.
        // ProgressViewModel's version runs before SelectableList's.
        super<ProgressViewModel>.onResume(owner)
        super<SelectableList>.onResume(owner)
    }

}
