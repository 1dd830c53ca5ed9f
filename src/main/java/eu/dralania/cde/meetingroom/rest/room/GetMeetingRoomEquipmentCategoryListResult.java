/*
 * Gson response model whose one own field is filled from the JSON array under the key
 * "equipments_categories"; the getter and setter both work on that same public list.
 */
package eu.dralania.cde.meetingroom.rest.room;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.meetingroom.model.EquipmentCategory;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetMeetingRoomEquipmentCategoryListResult extends ApiBaseDataResult {

    /**
     * Null until set, and left null when the body lacks this key, so check for null before
     * iterating.
     */
    @SerializedName("equipments_categories")
    @Expose
    public List<EquipmentCategory> mEquipmentCategoryList = null;

    /**
     * @return The equipments categories list
     */
    public List<EquipmentCategory> getEquipmentCategoryList() {
        return mEquipmentCategoryList;
    }

    /**
     * @param mEquipmentCategoryList The equipements categories list
     */
    public void setEquipmentCategoryList(List<EquipmentCategory> mEquipmentCategoryList) {
        this.mEquipmentCategoryList = mEquipmentCategoryList;
    }

}
