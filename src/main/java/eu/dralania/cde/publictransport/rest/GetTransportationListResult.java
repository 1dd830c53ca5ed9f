/*
 * Gson-mapped response body for the transportation list, with a paging block under "paging" and
 * the items under "transportations", read and written through plain getters and setters.
 */
package eu.dralania.cde.publictransport.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.publictransport.model.Transportation;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetTransportationListResult extends ApiBaseDataResult {

    // ------------------------------------------------------------------------------------------------
    // Members
    // ------------------------------------------------------------------------------------------------

    @SerializedName("paging")
    @Expose
    public Paging              mPaging;

    /**
     * Stays null when the JSON has no "transportations" key, because Gson leaves absent fields at
     * their initial value, so check before iterating.
     */
    @SerializedName("transportations")
    @Expose
    public List<Transportation> mTransportationList = null;


    // ------------------------------------------------------------------------------------------------
    // Getters & Setters
    // ------------------------------------------------------------------------------------------------

    public Paging getPaging() {
        return mPaging;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show up in this result.
     */
    public List<Transportation> getTransportationList() {
        return mTransportationList;
    }

    public void setPaging(Paging pPaging) {
        mPaging = pPaging;
    }

    public void setTransportationList(List<Transportation> pTransportationList) {
        mTransportationList = pTransportationList;
    }

}
