/*
 * Wrapper that Gson fills from a JSON object holding one tag under "forum_posts_tag". getForumTag
 * unwraps it and returns null if the key was absent.
 */
package eu.dralania.cde.socialwall.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ForumTagModel {

    @Expose
    @SerializedName("forum_posts_tag")
    public ForumTag mForumTag;

    /**
     * @return The ForumTag object
     */
    public ForumTag getForumTag() {
        return mForumTag;
    }

    /**
     * @param mForumTag The ForumTag object
     */
    public void setForumTag(ForumTag mForumTag) {
        this.mForumTag = mForumTag;
    }
}
