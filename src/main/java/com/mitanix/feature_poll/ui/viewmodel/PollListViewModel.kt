package com.mitanix.feature_poll.ui.viewmodel

import app.analytics.AnalyticsScreen
import app.analytics.logActionResult
import app.event.model.ContentEventType
import app.event.model.PollEvent
import app.event.model.PollScreen
import app.event.model.UiEvent
import app.list.ClickedItem
import app.listing.SingleEventLiveData
import app.navigation.Navigator
import app.poll.source.PublicPollSource
import app.ui.state2.ListViewModelEnabled
import app.ui.state2.Loadable
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import poll.PollListAdapter

class PollListViewModel(
  private val navigator: Navigator,
  override val listRepository: PublicPollSource,
  firebaseAnalytics: FirebaseAnalytics
) :
  ViewModel(),
  ProgressViewModel,
  Loadable,
  ListViewModelEnabled {

  /**
   * These members are declared by the implemented interfaces, and each is fixed here to one
   * constant value.
   */
  override val analytics: FirebaseAnalytics = firebaseAnalytics
  override val progress: MutableLiveData<Boolean> = MutableLiveData(false)
  override val loadingState: SingleEventLiveData<Unit> = SingleEventLiveData()
  override val pollSource: UiEvent.MoreLoad = UiEvent.MoreLoad
  override val pollFilter: UiEvent.PollSwiped = UiEvent.PollSwiped
  override val sortOrder: PollEvent.Poll = PollEvent.Poll
  /**
   * pollListConfig is also passed as screenConfig when a card tap is logged.
   */
  override val pollListConfig: AnalyticsScreen = PollScreen.PollsList

  /**
   * The cast assumes every clicked item is a PollItem. Any other item type throws
   * ClassCastException before navigation, so no poll opens.
   */
  fun onPollClicked(poll: ClickedItem) {
    analytics.logActionResult(
      itemName = (poll.item as PollListAdapter.PollAdapterItem.PollItem).poll.id.toString(),
      actionType = UiEvent.CardTap,
      pollEvent = PollEvent.Poll,
      buttonType = ContentEventType.ContentEvents,
      screenConfig = pollListConfig
    )
    navigator.openPoll(poll)
  }

  /**
   * ProgressViewModel and Loadable both supply onResume, so each is called explicitly. The
   * repository is refreshed only after both have run.
   */
  override fun onResume(owner: LifecycleOwner) {
    super<ProgressViewModel>.onResume(owner)
    super<Loadable>.onResume(owner)
    listRepository.refresh()
  }
}
