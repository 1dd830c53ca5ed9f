/*
 * Adds nothing to ApiBaseRequest; the constructor only forwards the id.
 */
package eu.dralania.cde.meetingroom.rest.room;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetMeetingRoomEquipmentListRequest extends ApiBaseRequest {

    public GetMeetingRoomEquipmentListRequest(int id) {
        super(id);
    }

}
