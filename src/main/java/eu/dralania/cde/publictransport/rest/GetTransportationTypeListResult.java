/*
 * Gson-mapped response that holds the transportation types read from the "transportations_types"
 * key, with a getter and a setter for that list.
 */
package eu.dralania.cde.publictransport.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.publictransport.model.TransportationType;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetTransportationTypeListResult extends ApiBaseDataResult {

    // ------------------------------------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------------------------------------

    @SerializedName("transportations_types")
    @Expose
    public List<TransportationType> mTransportationTypeList = null;


    // ------------------------------------------------------------------------------------------------
    // Getters & Setters
    // ------------------------------------------------------------------------------------------------

    public List<TransportationType> getTransportationTypeList() {
        // Null when the response JSON has no "transportations_types" key, as the field then keeps
        // its initial value.
        return mTransportationTypeList;
    }

    /**
     * Stores the given list as is, with no copy; passing null clears it.
     */
    public void setTransportationTypeList(List<TransportationType> pProperties) {
        mTransportationTypeList = pProperties;
    }



}
