/*
 * Response with a Paging object and a list of users. The list is read from the singular JSON key
 * user, so the server's field must use that exact name. Both fields stay null until Gson or the
 * setters fill them.
 */
package eu.dralania.cde.profile.rest.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Paging;
import eu.dralania.core.model.User;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetUserListResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    @Expose
    @SerializedName("user")
    public List<User> mUserList = null;

    public Paging getPaging() {
        return mPaging;
    }

    public List<User> getUserList() {
        return mUserList;
    }

    public void setPaging(Paging pPaging) {
        this.mPaging = pPaging;
    }

    public void setUserList(List<User> pUserList) {
        this.mUserList = pUserList;
    }
}
