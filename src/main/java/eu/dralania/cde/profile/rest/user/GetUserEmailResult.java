/*
 * Response that Gson reads from four JSON keys: the allowed and already_exists flags, a list of
 * companies and a user. It has getters but no setters, so its values come only from
 * deserialization or direct access to the public fields. The list and the user stay null when
 * their keys are absent, and the flags default to false.
 */
package eu.dralania.cde.profile.rest.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Company;
import eu.dralania.core.model.User;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetUserEmailResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("allowed")
    public boolean allowed;

    @Expose
    @SerializedName("already_exists")
    public boolean alreadyExist;

    @Expose
    @SerializedName("companies")
    public List<Company> companyList = null;

    @Expose
    @SerializedName("user")
    public User mUser;

    public List<Company> getCompanyList() {
        return companyList;
    }

    public User getUser() {
        return mUser;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public boolean isAlreadyExist() {
        return alreadyExist;
    }

}
