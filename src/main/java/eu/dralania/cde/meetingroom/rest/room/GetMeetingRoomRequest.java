/*
 * Adds one meeting room id, in a public int with a getter and setter, to the base request id.
 */
package eu.dralania.cde.meetingroom.rest.room;

import eu.dralania.core.rest.ApiBaseRequest;

public class GetMeetingRoomRequest extends ApiBaseRequest {

    public int mMeetingRoomId;

    public GetMeetingRoomRequest(int id, int roomId) {
        super(id);

        mMeetingRoomId = roomId;
    }

    public int getMeetingRoomId() {
        return mMeetingRoomId;
    }

    public void setMeetingRoomId(int roomId) {
        mMeetingRoomId = roomId;
    }

}
