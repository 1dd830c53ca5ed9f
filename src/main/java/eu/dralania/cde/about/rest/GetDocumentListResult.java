/*
 * Gson response body for the document list: the JSON "documents" array and "paging" object fill
 * two public fields, which plain getters and setters read and replace.
 */
package eu.dralania.cde.about.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.about.model.Document;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetDocumentListResult extends ApiBaseDataResult {

    /**
     * Starts null and stays null when the response has no "documents" key, so callers must check
     * before iterating.
     */
    @Expose
    @SerializedName("documents")
    public List<Document> mDocumentList = null;

    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    public List<Document> getDocumentList() {
        return mDocumentList;
    }

    public Paging getPaging() {
        return mPaging;
    }

    public void setDocumentList(List<Document> documentList) {
        this.mDocumentList = documentList;
    }

    public void setPaging(Paging paging) {
        this.mPaging = paging;
    }

}
