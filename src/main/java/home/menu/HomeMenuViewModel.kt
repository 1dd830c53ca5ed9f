/*
 * Builds the home screen's list of quick-action and link menu items from five live sources: app
 * state, the canteen list, custom links, settings and the signed-in user. Each emission from any
 * source calls refresh(), and fetchList then reads the current value of every source directly
 * rather than the value that was emitted. Items are added in a fixed order: guestbook, book now,
 * bookings, restaurants, report, forum, parking, custom links, then developer mode. Each action
 * item carries a lambda that calls one navigator method when the item is used. A source that has
 * no value yet counts as disabled, because every check compares against true.
 */
package home.menu

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import app.account.AppStateRepository
import app.account.CustomLinkRepository
import app.account.SignedInUserRepository
import app.canteen.PagedCanteenList
import app.listing.ListViewModel
import app.menu.MenuItem
import app.navigation.AccessMessageMapper
import com.mitanix.base.domain.BuildingConfig
import eu.dralania.cde.pragastudios.R
import settings.repository.SettingsRepository

class HomeMenuViewModel(
    private val appStateRepository: AppStateRepository,
    private val canteenListRepository: PagedCanteenList,
    private val customLinkRepository: CustomLinkRepository,
    private val activityNavigator: AccessMessageMapper,
    settingsRepository: SettingsRepository,
    signedInUserRepository: SignedInUserRepository,
) : ListViewModel<MenuItem>() {

    /**
     * Kept as fields because the same LiveData objects are both registered as mediator sources and
     * read synchronously inside fetchList.
     */
    private val settingsLiveData = settingsRepository.valueState
    private val signedInUserLiveData = signedInUserRepository.valueState

    /**
     * Only these five sources trigger a refresh. A change to settings or the signed-in user alone
     * also rebuilds the list.
     */
    override val list = MediatorLiveData<List<MenuItem>?>().apply {
        addSource(appStateRepository.valueState, Observer { refresh() })
        addSource(canteenListRepository.list, Observer { refresh() })
        addSource(customLinkRepository.list, Observer { refresh() })
        addSource(settingsLiveData, Observer { refresh() })
        addSource(signedInUserLiveData, Observer { refresh() })
    }

    /**
     * The order of the add calls is the order of the returned list; apart from restaurants, custom
     * links and developer mode, each action item requires a signed-in auth state.
     */
    override fun fetchList(): List<MenuItem> = mutableListOf<MenuItem>().apply {
        var appState = appStateRepository.valueState.value
        // A null app state or null auth state yields false, which hides every sign-in-gated item.
        val isSignedIn = appState?.authState?.isSignedIn() == true
        val canteens = canteenListRepository.list.value
        val customLinks = customLinkRepository.list.value
        // The guestbook item needs three things: the build-level feature flag, the
        // guestbookEnabled setting and the invite-visitors permission.
        if (isSignedIn && BuildingConfig.guestbookFeatureAvailable) {
            val settings = settingsLiveData.value
            if (settings?.guestbookEnabled == true) {
                if (signedInUserLiveData.value?.permissions?.inviteVisitorsAccess == true) {
                    add(MenuItem.ActionItem(R.string.tutorial_label_guestbook, R.drawable.ic_invite) {
                        activityNavigator.openGuestbook()
                    })
                }
            }
        }
        // Book now is gated by the reservationsEnabled setting and the reservationsAccess
        // permission.
        if (isSignedIn) {
            val settings = settingsLiveData.value
            if (settings?.reservationsEnabled == true) {
                if (signedInUserLiveData.value?.permissions?.reservationsAccess == true) {
                    add(MenuItem.ActionItem(R.string.reservation_tabbar_quick_action_book_now, R.drawable.ic_time) {
                        activityNavigator.openBookNow()
                    })
                }
            }
        }
        // Bookings is gated only by a permission, with no settings flag involved.
        if (isSignedIn) {
            if (signedInUserLiveData.value?.permissions?.appBookingReservationsCreate == true) {
                add(MenuItem.ActionItem(R.string.bookings_dashboard_widget_title, R.drawable.ic_time) {
                    activityNavigator.openBookings()
                })
            }
        }
        // Restaurants appears whether or not the user is signed in, as long as at least one
        // canteen has a non-blank name; names of only null or whitespace, an empty list or a null
        // list hide it.
        if (canteens?.any { it.name.isNullOrBlank().not() } == true) {
            add(MenuItem.ActionItem(R.string.restaurant_tabbar_quick_action_list_restaurants, R.drawable.ic_canteens) {
                activityNavigator.openRestaurants()
            })
        }
        if (isSignedIn) {
            val settings = settingsLiveData.value
            if (settings?.reportsEnabled == true) {
                if (signedInUserLiveData.value?.permissions?.appReportsFillEnable == true) {
                    add(MenuItem.ActionItem(R.string.menu_title_report, R.drawable.ic_report) {
                        activityNavigator.openReport()
                    })
                }
            }
        }
        if (isSignedIn) {
            val settings = settingsLiveData.value
            // Both the community flag and the forum flag must be true before the forum permission
            // is checked.
            if (settings?.communityEnabled == true && settingsLiveData.value?.forumEnabled == true) {
                if (signedInUserLiveData.value?.permissions?.forumAccess == true) {
                    add(MenuItem.ActionItem(R.string.forum_create_label_addNewPost, R.drawable.ic_community) {
                        activityNavigator.openForum()
                    })
                }
            }
        }
        if (isSignedIn) {
            val settings = settingsLiveData.value
            if (settings?.parkingEnabled == true) {
                // Parking needs both the access permission and the reservation permission.
                if (signedInUserLiveData.value?.permissions?.appParkingAccessEnable == true
                    && signedInUserLiveData.value?.permissions?.appParkingReservation == true) {
                    add(MenuItem.ActionItem(R.string.menu_title_reserve_parking, R.drawable.ic_parking_car) {
                        activityNavigator.openParking()
                    })
                }
            }
        }
        // Each custom link becomes its own LinkItem after all the action items; a null list adds
        // none.
        customLinks?.forEach { add(MenuItem.LinkItem(it)) }
        appState = appStateRepository.valueState.value
        // Developer mode comes last and depends only on the app-state flag, not on sign-in.
        if (appState?.developerModeOn == true) {
            add(MenuItem.ActionItem(R.string.menu_title_developer_mode, R.drawable.ic_developer_mode) {
                activityNavigator.openDeveloperMode()
            })
        }
    }
}
