/*
 * Holds the guide list response: Gson maps the "paging", "iconset" and "guides" JSON keys onto the
 * exposed fields, which the plain getters and setters read and replace.
 */
package eu.dralania.cde.guide.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.guide.model.Guide;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetGuidesListResult extends ApiBaseDataResult
{
    @SerializedName("paging")
    @Expose
    public Paging mPaging;

    @SerializedName("iconset")
    @Expose
    public String mIconset;

    @SerializedName("guides")
    @Expose
    public List<Guide> mGuideList = null;

    public List<Guide> getGuideList() {
        return mGuideList;
    }

    public String getIconset() {
        return mIconset;
    }

    public Paging getPaging() {
        return mPaging;
    }

    public void setGuideList(List<Guide> guideList) {
        this.mGuideList = guideList;
    }

    public void setIconset(String iconset) {
        this.mIconset = iconset;
    }

    public void setPaging(Paging paging) {
        this.mPaging = paging;
    }
}
