/*
 * Decides which event list tabs to show from the app's sign-in state, and holds the index of the
 * selected tab.
 */
package com.mitanix.feature_event.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.mitanix.baseapp.ui.viewmodel.ProgressViewModel
import com.mitanix.component_event.domain.entity.EventListType
import app.account.AppStateRepository

class EventListsViewModel(
    appStateRepository: AppStateRepository
) : ViewModel(), ProgressViewModel {

    private val loadingState = MutableLiveData(false)

    /**
     * A plain field, not LiveData, so changing it notifies no observer.
     */
    var selectedTab = 0

    // Is signed in
    private val signedIn = appStateRepository.valueState
        .map {
            // A null state or null auth state counts as signed out.
            it?.authState?.isSignedIn() == true
        }

    // Tabs to show
    val tabTypes = signedIn.map {
        // EVENT_ALL is always first; a signed-in user gets [EVENT_ALL, MY_COMPANY], otherwise the
        // list is just [EVENT_ALL].
        val tabs = mutableListOf(
            EventListType.EVENT_ALL
        )
        if (it) {
            tabs.add(EventListType.MY_COMPANY)
        }
        tabs
    }

    override val progress: MutableLiveData<Boolean>
        get() = loadingState
}
