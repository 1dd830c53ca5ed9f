package com.mitanix.feature_profile.ui.viewmodel

import profile.adapter.MyInvitationListAdapter.ListItem.InvitationItem
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import app.analytics.AnalyticsAction
import events.PageTracker
import events.logActionResult
import app.invite.InvitationEditorViewModel
import app.invite.InvitationListViewModel
import app.link.NavItem
import app.listing.SingleEventLiveData
import navigation.ProfileNavigator
import app.storage.MessageNotifier
import app.ui.state2.ListViewModelEnabled
import app.ui.state2.SelectableList
import time.isMultiDay
import tracking.PageTrackers
import tracking.ScreenType
import tracking.SourceType
import tracking.TrackingSource
import ui.StringResources
import app.invitation.AcceptInvitation
import app.invitation.InvitationAction

/**
 * Shows the user's invitations. Every action reads selectedItem, whose item must be an
 * InvitationItem; the cast throws for any other non-null type.
 */
class MyInvitationListViewModel(
    private val invitationRepository: InvitationEditorViewModel,
    private val navigator: ProfileNavigator,
    override val listRepository: InvitationListViewModel,
    private val deleteInvitationUseCase: InvitationAction,
    private val resendInvitationUseCase: AcceptInvitation,
    firebaseAnalytics: FirebaseAnalytics
) : ViewModel(),
    ProgressViewModel,
    SelectableList,
    ListViewModelEnabled {

    override val tracker: AnalyticsAction? = null
    override var selectedItem: NavItem? = null
    override val analytics: FirebaseAnalytics = firebaseAnalytics
    override val trackingSource: TrackingSource.Invitation =
        TrackingSource.Invitation
    override val pageTracker: PageTracker =
        PageTrackers.Invitation
    override val screenType: ScreenType.Screen =
        ScreenType.Screen
    private val loading = MutableLiveData(false)
    private val messages =
        SingleEventLiveData()
    override val progress: MutableLiveData<Boolean> = loading
    override val loadingState: SingleEventLiveData = messages

    init {
        // Both action use cases are observed from construction, before any action can run.
        observeAll(resendInvitationUseCase.result, deleteInvitationUseCase.result)
    }

    fun navigateBack() = navigator.navigateToDestination42()

    /**
     * Null when nothing is selected or the invitation has no date interval; true only for a
     * multi-day interval.
     */
    fun isWithinInterval(): Boolean? =
        (selectedItem?.item as InvitationItem?)?.invitationItem?.dateInterval?.isMultiDay()

    fun deleteInvitation() {
        val id = (selectedItem?.item as InvitationItem?)?.invitationItem?.id
        deleteInvitationUseCase(InvitationAction.Input(id ?: 0L)) { result ->
            when (result) {
                is InvitationAction.Result.ConnectionFailed ->
                    MessageNotifier.showStringResource(StringResources.noConnection)

                is InvitationAction.Result.Error -> {
                    val msg = result.exception.message
                    // An error without a message shows nothing to the user.
                    if (msg != null) MessageNotifier.showMessage(msg)
                }

                is InvitationAction.Result.Success -> unsubscribe()

            }
        }
        // Reload is called right after the request is issued, outside the result callback.
        reload()
    }

    fun openInvitation() {
        val id = (selectedItem?.item as InvitationItem?)?.invitationItem?.id
        // Analytics and navigation happen only when the selection has an id; reload runs either
        // way.
        id?.let {
            analytics.logActionResult(
                itemId = id.toString(),
                screenType = ScreenType.Item,
                trackingSource = trackingSource,
                sourceType = SourceType.List,
                pageTracker = pageTracker
            )
            // selectedItem is non-null here because the id was read from it; false is the flag
            // that openInvitationWithFlag sets to true.
            navigator.openInvitationOnly(selectedItem!!, false)
        }
        reload()
    }

    fun resendInvitation() {
        val invitation = (selectedItem?.item as InvitationItem?)?.invitationItem
        invitation?.let { item ->
            invitationRepository.resetState()
            // The editor is reset, then loaded with this invitation, before the resend request is
            // sent.
            invitationRepository.loadInvitation(item)
            resendInvitationUseCase(
                AcceptInvitation.Input(item.id ?: 0L)) {
                when (it) {
                    is AcceptInvitation.Result.ConnectionFailed ->
                        MessageNotifier.showStringResource(StringResources.noConnection)

                    is AcceptInvitation.Result.Error -> {
                        val msg = it.exception.message
                        if (msg != null) MessageNotifier.showMessage(msg)
                    }

                    is AcceptInvitation.Result.Success -> navigator.close()

                }
            }
            // Unlike delete and open, reload here runs only when an invitation is selected.
            reload()
        }
    }

    fun openInvitationWithFlag() {
        val id = (selectedItem?.item as InvitationItem?)?.invitationItem?.id
        id?.let {
            analytics.logActionResult(
                itemId = id.toString(),
                screenType = ScreenType.Item,
                trackingSource = trackingSource,
                sourceType = SourceType.List,
                pageTracker = pageTracker
            )
            // Same as openInvitation except the editor is opened with the flag set to true.
            navigator.openInvitationOnly(selectedItem!!, true)
        }
        reload()
    }

    override fun onResume(owner: LifecycleOwner) {
        // Both parent interfaces declare onResume, so each one must be called explicitly.
        super<ProgressViewModel>.onResume(owner)
        super<SelectableList>.onResume(owner)
    }

}
