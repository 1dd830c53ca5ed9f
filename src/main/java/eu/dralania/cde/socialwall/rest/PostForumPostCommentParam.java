/*
 * Wraps a comment so that it serializes as an object under the JSON key "comment".
 */
package eu.dralania.cde.socialwall.rest;

import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.socialwall.model.Comment;
import eu.dralania.core.rest.ApiBaseParam;

public class PostForumPostCommentParam extends ApiBaseParam{

	@SerializedName("comment")
	public Comment comment;

	public PostForumPostCommentParam(Comment comment) {
		this.comment = comment;
	}

}
