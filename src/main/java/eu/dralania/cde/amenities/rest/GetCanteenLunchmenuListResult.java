/*
 * Gson-mapped result of the lunch menu call for one canteen, with paging data and the menus read
 * from the "lunch_menus" key.
 */
package eu.dralania.cde.amenities.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.amenities.model.LunchMenu;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

/**
 * LunchMenu list result
 */

public class GetCanteenLunchmenuListResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    /**
     * Stays null when "lunch_menus" is absent, so code that copies this list elsewhere should
     * expect null.
     */
    @Expose
    @SerializedName("lunch_menus")
    public List<LunchMenu> mLunchMenuList = null;

    public List<LunchMenu> getLunchMenuList() {
        return mLunchMenuList;
    }

    public Paging getPaging() {
        return mPaging;
    }

    public void setLunchMenuList(List<LunchMenu> lunchMenuList) {
        this.mLunchMenuList = lunchMenuList;
    }

    public void setPaging(Paging paging) {
        this.mPaging = paging;
    }
}
