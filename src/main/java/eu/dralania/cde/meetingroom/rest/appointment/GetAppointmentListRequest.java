/*
 * Asks for a sorted, paged appointment list. The room ID is a boxed Integer, so unlike the
 * primitive IDs in the other requests it can be null.
 */
package eu.dralania.cde.meetingroom.rest.appointment;

import eu.dralania.core.rest.ApiBasePagingRequest;

public class GetAppointmentListRequest extends ApiBasePagingRequest {

    public Integer mRoomId;

    public GetAppointmentListRequest(
            int apiInstance, Integer sortBy, Integer page, Integer perPage, Integer roomId) {
        super(apiInstance, sortBy, perPage, page);
        mRoomId = roomId;
    }

    public Integer getRoomId() {
        return mRoomId;
    }

    public void setRoomId(Integer roomId) {
        mRoomId = roomId;
    }
}
