package app.dashboard;

import androidx.navigation.fragment.FragmentNavigator;

import com.mitanix.baseapp.domain.entity.DashboardType;
import com.mitanix.baseapp.domain.entity.Image;
import com.mitanix.component_access.domain.entity.ParkingReservation;
import com.mitanix.component_forum.domain.entity.ForumListType;
import com.mitanix.library_access.data.json.response.CardFormatNewJson;

import java.util.List;

import app.link.NavItem;

/**
 * Navigation actions the dashboard can request; each implementer decides which destination each
 * one opens.
 */
public interface DashboardNavigator {

    void openCardSettings();

    void actionFromDashboardToTermsFragment();

    void openCardDetail(NavItem navArgs);

    void openCardFormat(CardFormatNewJson cardFormat);

    void openAccessItem(ParkingReservation parkingReservation);

    void openCardDetailAt(NavItem navArgs, long id);

    void navigateDashboardToDrawer();

    /**
     * Takes a card name, a fallback card format and the direction to follow afterwards.
     */
    void openCardWithFormat(String cardName, CardFormatNewJson defaultCard, FragmentNavigator.Extras forward);

    void openNavDirectionNext(FragmentNavigator.Extras direction);

    void openImageGallery(Image image, List imagesToList);

    void openCardFormatEditor(CardFormatNewJson cardFormat);

    void navigateDashboardToEventHostEdit(NavItem navItem);

    void navigateDashboardToSettingsFragmentFromSettings();

    void navigateNext(FragmentNavigator.Extras forward);

    void navigateDashboardToReset();

    void navigateDashboardToEventFavorite(NavItem eventItem);

    void navigateDashboardToEventEdit(NavItem navItem);

    void openDashboardSection(DashboardType type, String value);

    void actionFromDashboardToForumList(ForumListType type);

    void navigateDashboardToLoginFragmentFromEvent();

    void navigateDashboardToHelpFragment();

    void openEventsCalendar();

    void openGroupDirection(String mainGroupName);

    void actionFromDashboardToEventsCalendarFragment();

    void navigateDashboardToBaseCopyDialog(NavItem baseItem);

    void actionFromDashboardToAccessFragment();

    void navigateDashboardToEventHostFavorite(NavItem navItem);

    void navigateDashboardToLeaderboard(String context);

    void navigateNextActivity();

    void navigateDashboardToWebPage(String title);

    /**
     * Same arguments as openCardWithFormat, except the string is passed as an access fallback.
     */
    void openCardWithTitle(String accessFallback, CardFormatNewJson defaultCard, FragmentNavigator.Extras forward);

    void openDashboardItem(DashboardType type, long id);

    void navigateDashboardToLogin();

    void navigateDashboardToBaseDeleteDialog(NavItem baseDelete);

    void openNavDirection(FragmentNavigator.Extras forward);

    void navigateDashboardToTermsFragmentFromLogin();

    void openItemEditor(NavItem page, boolean enabled);

    void openExit();

    void navigateDashboardToFilter();

    void openHome();

    void openDashboardItemDetail(DashboardType type, NavItem item);

    void openRefresh();

    void openContactList(NavItem contactListItem);

    void navigateDashboardToLoginFragment();

    void actionFromDashboardToAmenitiesMap(NavItem item);

    void openNotifications();

    void openSearch();

    void openNamedDirection(String mainGroupName, FragmentNavigator.Extras forward);

    void navigateDashboardToEventShare(NavItem share);

    void navigateDashboardToEventOverview(NavItem overview);

    void openSettings();

    void navigateDashboardToForumItem(NavItem forumItem);

    /**
     * Applies default arguments for callers that omit them.
     */
    abstract class Defaults {

        /**
         * Static helper for callers that leave arguments out. A set bit 0 in mask replaces item
         * with null. A non-null marker always throws, because this path cannot serve super calls.
         */
        public static void actionFromDashboardToAmenitiesMap(DashboardNavigator navigator, NavItem item,
                int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: actionFromDashboardToAmenitiesMap");
            }
            // Example: mask 1 passes null and mask 0 passes item unchanged. Bits other than bit 0
            // have no effect.
            navigator.actionFromDashboardToAmenitiesMap((mask & 1) != 0 ? null : item);
        }

        /**
         * Same mask and marker rules as the helper above, applied to the forum list type.
         */
        public static void actionFromDashboardToForumList(DashboardNavigator navigator, ForumListType type,
                int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: actionFromDashboardToForumList");
            }
            navigator.actionFromDashboardToForumList((mask & 1) != 0 ? null : type);
        }
    }
}
