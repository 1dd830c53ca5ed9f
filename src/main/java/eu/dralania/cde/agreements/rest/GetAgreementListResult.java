/*
 * Response of the agreement list call, mapped by Gson from the JSON keys agreements and paging
 * into a list of Agreement and a Paging object.
 */
package eu.dralania.cde.agreements.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.agreements.model.Agreement;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetAgreementListResult extends ApiBaseDataResult {

    /**
     * Starts as null, so a response without the agreements key leaves it null and callers get
     * null, not an empty list.
     */
    @Expose
    @SerializedName("agreements")
    public List<Agreement> mAgreementList = null;
    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    public List<Agreement> getAgreementList() {
        return mAgreementList;
    }

    public void setAgreementList(List<Agreement> agreementList) {
        mAgreementList = agreementList;
    }

    public Paging getPaging() {
        return mPaging;
    }

    public void setPaging(Paging paging) {
        mPaging = paging;
    }
}
