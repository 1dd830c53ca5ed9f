/*
 * Response body for a static-text request, where Gson fills the single page field from the JSON
 * "page" object and leaves it null when that key is absent.
 */
package eu.dralania.cde.about.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.about.model.Page;
import eu.dralania.core.rest.ApiBaseDataResult;

public class GetPageStaticTextResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("page")
    public Page mPage;

    public Page getPage() {
        return mPage;
    }

    public void setPage(Page page) {
        this.mPage = page;
    }

}
