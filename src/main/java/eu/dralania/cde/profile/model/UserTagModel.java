/*
 * Gson body carrying either a single user tag object under users_tag or a list of tag ids under
 * users_tags. Both fields start null and are filled only through the setters.
 */
package eu.dralania.cde.profile.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.UserTag;

import java.util.List;

public class UserTagModel {

    @Expose
    @SerializedName("users_tag")
    public UserTag mUserTag;

    @Expose
    @SerializedName("users_tags")
    public List<Integer> mUserTags;

    public UserTagModel() {
    }

    public UserTag getUserTag() {
        return mUserTag;
    }

    public List<Integer> getUserTags() {
        return mUserTags;
    }

    public void setUserTag(UserTag userTag) {
        mUserTag = userTag;
    }

    public void setUserTags(List<Integer> userTags) {
        mUserTags = userTags;
    }
}
