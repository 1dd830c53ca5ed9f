/*
 * Adds nothing to ApiBaseRequest: the constructor only forwards the caller's id to it.
 */
package eu.dralania.cde.meetingroom.rest.room;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetMeetingRoomEquipmentCategoryListRequest extends ApiBaseRequest {

    public GetMeetingRoomEquipmentCategoryListRequest(int id) {
        super(id);
    }

}
