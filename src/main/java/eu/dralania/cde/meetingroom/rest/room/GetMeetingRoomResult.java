/*
 * Gson response model holding one Room read from the JSON key "rooms"; the getter and setter use
 * that public field.
 */
package eu.dralania.cde.meetingroom.rest.room;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.meetingroom.model.Room;
import eu.dralania.core.rest.ApiBaseDataResult;

public class GetMeetingRoomResult extends ApiBaseDataResult {

    /**
     * A single Room, so Gson needs a JSON object under "rooms"; an array there makes parsing fail.
     */
    @SerializedName("rooms")
    @Expose
    public Room mRoom;

    /**
     * @return The room
     */
    public Room getRoom() {
        return mRoom;
    }

    /**
     * @param mRoom The room
     */
    public void setRoom(Room mRoom) {
        this.mRoom = mRoom;
    }

}
