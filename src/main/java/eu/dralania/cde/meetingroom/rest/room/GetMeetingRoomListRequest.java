/*
 * Paging request that also carries room list filters: a date range, a floor id and a list of
 * equipment category ids. The paging values go to ApiBasePagingRequest, and the filters live in
 * public fields with plain getters and setters.
 */
package eu.dralania.cde.meetingroom.rest.room;

import eu.dralania.core.rest.ApiBasePagingRequest;

import java.util.Date;
import java.util.List;

public class GetMeetingRoomListRequest extends ApiBasePagingRequest {

    /**
     * The dates and the floor id are object types, so each of them may be null.
     */
    public Date mDateFrom;
    public Date mDateTo;
    public Integer mFloorId;
    public List<Integer> mSelectedEquipmentCategories;

    public GetMeetingRoomListRequest(
            int id, Integer offset, Integer page, Integer limit,
            Date dateFrom, Date dateTo, Integer floorId, List<Integer> selectedEquipmentCategories
    ) {
        // Arguments reach the parent in the order offset, limit, page, not in this constructor's
        // own offset, page, limit order.
        super(id, offset, limit, page);

        mDateFrom = dateFrom;
        mDateTo = dateTo;
        mFloorId = floorId;

        // The caller's list is stored by reference, not copied, so later changes to it show
        // through here.
        mSelectedEquipmentCategories = selectedEquipmentCategories;
    }

    public Date getDateFrom() {
        return mDateFrom;
    }

    public Date getDateTo() {
        return mDateTo;
    }

    public Integer getFloorId() {
        return mFloorId;
    }

    public List<Integer> getSelectedEquipmentCategories() {
        return mSelectedEquipmentCategories;
    }

    public void setDateFrom(final Date dateFrom) {
        mDateFrom = dateFrom;
    }

    public void setDateTo(final Date dateTo) {
        mDateTo = dateTo;
    }

    public void setFloorId(final Integer floorId) {
        mFloorId = floorId;
    }

    public void setSelectedEquipmentCategories(final List<Integer> selectedEquipmentCategories) {
        mSelectedEquipmentCategories = selectedEquipmentCategories;
    }
}
