/*
 * Gson result for the room list, mapping "paging" and "rooms" onto the paging info and a list of
 * Room objects. mRoomList starts as null, so getRoomList returns null when the reply holds no
 * "rooms" key.
 */
package eu.dralania.cde.environment.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.meetingroom.model.Room;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetWorkspaceMeetingRoomListResult extends ApiBaseDataResult {

    @SerializedName("paging")
    @Expose
    public Paging mPaging;

    @SerializedName("rooms")
    @Expose
    public List<Room> mRoomList = null;

    public Paging getPaging() {
        return mPaging;
    }

    public void setPaging(Paging mPaging) {
        this.mPaging = mPaging;
    }

    public List<Room> getRoomList() {
        return mRoomList;
    }

    public void setRoomList(List<Room> mRoomList) {
        this.mRoomList = mRoomList;
    }
}
