/*
 * Backs a list screen of public polls. It supplies the poll source, the analytics instance and
 * fixed event objects to the progress, loading and list interfaces it implements, and takes its
 * list behavior from them. A card tap logs an analytics result for the tapped poll and then asks
 * the navigator to open it. On resume it runs the inherited resume hooks and then refreshes the
 * poll source.
 */
package com.mitanix.feature_poll.ui.viewmodel

import app.analytics.AnalyticsScreen
import app.analytics.logActionResult
import app.event.model.ContentEventType
import app.event.model.PollEvent
import app.event.model.PollScreen
import app.event.model.UiEvent
import app.link.NavItem
import app.listing.SingleEventLiveData
import app.poll.Poll
import navigation.ScreenNavigator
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
  private val navigator: ScreenNavigator,
  override val listRepository: PublicPollSource,
  firebaseAnalytics: FirebaseAnalytics
) :
  ViewModel(),
  ProgressViewModel,
  Loadable,
  ListViewModelEnabled<Poll> {

  /**
   * The constructor parameter is re-exposed here as an override because the implemented interfaces
   * declare firebaseAnalytics as a property.
   */
  override val firebaseAnalytics: FirebaseAnalytics = firebaseAnalytics
  override val progress: MutableLiveData<Boolean> = MutableLiveData(false)
  override val loadingState: SingleEventLiveData<Boolean> = SingleEventLiveData()
  /**
   * These singleton event and context objects are handed to the inherited interfaces, which decide
   * how they are used.
   */
  override val loadMoreAction: UiEvent.MoreLoad = UiEvent.MoreLoad
  override val refreshAction: UiEvent.PollSwiped = UiEvent.PollSwiped
  override val context: PollEvent.Poll = PollEvent.Poll
  /**
   * screen is also passed when a card tap is logged.
   */
  override val screen: AnalyticsScreen = PollScreen.List

  fun onPollClicked(poll: NavItem) {
    // The cast requires poll.item to be a PollAdapterItem.PollItem; any other item throws
    // ClassCastException before anything is logged or opened.
    firebaseAnalytics.logActionResult(
      id = (poll.item as PollListAdapter.PollAdapterItem.PollItem).poll.id.toString(),
      action = UiEvent.CardTap,
      context = PollEvent.Poll,
      eventName = ContentEventType.Content,
      screen = screen
    )
    // Navigation runs only after logging returns, so a failure while logging also stops the poll
    // from opening.
    navigator.openPoll(poll)
  }

  /**
   * Uses ListViewModelEnabled's reload and not any other inherited one.
   */
  override fun reload() = super<ListViewModelEnabled>.reload()

  override fun onResume(owner: LifecycleOwner) {
    // Both inherited resume hooks run, ProgressViewModel's first, and the source is refreshed only
    // after them, on every resume and not just the first.
    super<ProgressViewModel>.onResume(owner)
    super<Loadable>.onResume(owner)
    listRepository.refresh()
  }
}
