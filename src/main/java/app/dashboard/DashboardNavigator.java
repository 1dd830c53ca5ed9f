/*
 * Declares the navigation requests a dashboard screen makes, and each implementer decides where
 * each one leads. The arguments carry what the target needs, such as a NavItem, a card format, an
 * image list or FragmentNavigator.Extras for shared-element transitions. The nested Defaults class
 * lets a caller leave out the single argument of openItemList or openForumList by setting bit 0 of
 * a mask. When that bit is set, null is passed to the navigator in place of the argument.
 */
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
 * one opens. The members carry the names under which AppNavigator, the implementer, opens them.
 */
public interface DashboardNavigator {

    void openDestination73();

    void openDestination6WithPopup();

    void openCardDetail(NavItem navArgs);

    void openCardFormat(CardFormatNewJson cardFormat);

    void openAccessItem(ParkingReservation parkingReservation);

    void openCardDetailAt(NavItem navArgs, long id);

    void openDestination16();

    void openCardWithFormat(String cardName, CardFormatNewJson defaultCard, FragmentNavigator.Extras forward);

    /**
     * The Extras carry the shared elements that FragmentNavigator animates during the move; the
     * other Extras-taking methods use them the same way.
     */
    void openNavDirectionNext(FragmentNavigator.Extras direction);

    void openGallery(Image image, List<Image> imagesToList);

    void applyCardFormat(CardFormatNewJson cardFormat);

    void openItemEditorSimple(NavItem navItem);

    void openDestination57();

    void openDestination36(FragmentNavigator.Extras forward);

    void openDestination702();

    void openItemFavorite(NavItem eventItem);

    void openCanteenItem(NavItem navItem);

    void openDashboardCategory(DashboardType type, String value);

    /**
     * Defaults.openForumList passes null here when the caller leaves out the type, so implementers
     * must accept a null type.
     */
    void openForumList(ForumListType type);

    void openDestination21();

    void openDestination38();

    void openEvents();

    void openProfile(String mainGroupName);

    void openDestination80();

    void openItemCopy(NavItem baseItem);

    void openDestination84();

    void openItemRate(NavItem navItem);

    void openText(String context);

    void openDestination76();

    void openWebPage(String title);

    void openCardWithTitle(String accessFallback, CardFormatNewJson defaultCard, FragmentNavigator.Extras forward);

    void openDashboardContentBlock(DashboardType type, long id);

    void openDestination701();

    void openItemDelete(NavItem baseDelete);

    void onNavDirection(FragmentNavigator.Extras forward);

    void openDestination9WithPopup();

    void openItemWithFlag(NavItem page, boolean enabled);

    void openDestination44();

    void openDestination14();

    void openDestination50();

    void openDashboardItemDetail(DashboardType type, NavItem item);

    void openDestination64();

    void openItemMap(NavItem contactListItem);

    void openDestination67();

    /**
     * Defaults.openItemList passes null here when the caller leaves out the item, so a null item
     * must be handled.
     */
    void openItemList(NavItem item);

    void openDestination51();

    void openForum();

    void openBadge(String mainGroupName, FragmentNavigator.Extras forward);

    void openItemNotes(NavItem share);

    void openItemOverview(NavItem overview);

    void navigateToDestination25();

    void openForumItemsFromList(NavItem forumItem);

    void openNavDirection(FragmentNavigator.Extras extras);

    void navigateToDestination42();

    void openAddLicensePlate();

    /**
     * Applies default arguments for callers that omit them.
     */
    abstract class Defaults {

        /**
         * Only bit 0 of mask is read. With mask 1, null is sent in place of item; with mask 0 or
         * 2, item is passed through unchanged.
         */
        public static void openItemList(DashboardNavigator navigator, NavItem item,
                int mask, Object marker) {
            // Callers must pass a null marker; any other value throws
            // UnsupportedOperationException before the navigator is called.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openItemList");
            }
            navigator.openItemList((mask & 1) != 0 ? null : item);
        }

        /**
         * Follows the same rule as openItemList: when bit 0 of mask is set, type is replaced with
         * null. For example, mask 3 gives openForumList(null).
         */
        public static void openForumList(DashboardNavigator navigator, ForumListType type,
                int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openForumList");
            }
            navigator.openForumList((mask & 1) != 0 ? null : type);
        }
    }
}
