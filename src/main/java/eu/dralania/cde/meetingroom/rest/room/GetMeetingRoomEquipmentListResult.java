/*
 * Gson response model holding the list parsed from the JSON key "equipments"; the getter and
 * setter read and replace that same public field.
 */
package eu.dralania.cde.meetingroom.rest.room;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.meetingroom.model.Equipment;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetMeetingRoomEquipmentListResult extends ApiBaseDataResult {

    /**
     * Null rather than empty when the key is missing from the response body.
     */
    @SerializedName("equipments")
    @Expose
    public List<Equipment> mEquipmentList = null;

    /**
     * @return The equipments list
     */
    public List<Equipment> getEquipmentList() {
        return mEquipmentList;
    }

    /**
     * @param mEquipmentList The equipements list
     */
    public void setEquipmentList(List<Equipment> mEquipmentList) {
        this.mEquipmentList = mEquipmentList;
    }

}
