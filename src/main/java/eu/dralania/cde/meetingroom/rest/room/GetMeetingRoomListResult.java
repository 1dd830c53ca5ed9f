/*
 * Gson response model for a paged room list: a Paging object under "paging" and the rooms under
 * "rooms", each with a getter and setter over its public field.
 */
package eu.dralania.cde.meetingroom.rest.room;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.meetingroom.model.Room;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetMeetingRoomListResult extends ApiBaseDataResult {

    /**
     * Stays null if the body has no "paging" key.
     */
    @SerializedName("paging")
    @Expose
    public Paging mPaging;

    /**
     * Explicitly null until Gson fills it, so an absent key leaves null, not an empty list.
     */
    @SerializedName("rooms")
    @Expose
    public List<Room> mRoomList = null;

    /**
     * @return The paging
     */
    public Paging getPaging() {
        return mPaging;
    }

    /**
     * @return The roomList
     */
    public List<Room> getRoomList() {
        return mRoomList;
    }

    /**
     * @param paging The paging
     */
    public void setPaging(Paging paging) {
        mPaging = paging;
    }

    /**
     * @param mRoomList The room list
     */
    public void setRoomList(List<Room> mRoomList) {
        this.mRoomList = mRoomList;
    }

}
