/*
 * Vote payload that Gson serializes under the keys room_id, act_temp and new_temp. It pairs the
 * current temperature with the requested one for a room. Primitive fields mean an unset value goes
 * out as 0 rather than being left out.
 */
package eu.dralania.cde.environment.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemperatureVoteParam {

    @SerializedName("room_id")
    @Expose
    public int roomId;
    @SerializedName("act_temp")
    @Expose
    public float actTemp;
    @SerializedName("new_temp")
    @Expose
    public float newTemp;

    public TemperatureVoteParam(int roomId, float actTemp, float newTemp) {
        this.roomId = roomId;
        this.actTemp = actTemp;
        this.newTemp = newTemp;
    }

    public float getActTemp() {
        return actTemp;
    }

    public float getNewTemp() {
        return newTemp;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setActTemp(float actTemp) {
        this.actTemp = actTemp;
    }

    public void setNewTemp(float newTemp) {
        this.newTemp = newTemp;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }
}
