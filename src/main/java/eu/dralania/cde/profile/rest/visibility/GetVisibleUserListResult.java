/*
 * Gson-mapped response that holds the user list read from the JSON key "visible".
 */
package eu.dralania.cde.profile.rest.visibility;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.profile.model.VisibleUser;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetVisibleUserListResult extends ApiBaseDataResult{

    @SerializedName("visible")
    @Expose
    public List<VisibleUser> mVisibleUserList = null;


    public List<VisibleUser> getVisibleUserList() {
        return mVisibleUserList;
    }
}
