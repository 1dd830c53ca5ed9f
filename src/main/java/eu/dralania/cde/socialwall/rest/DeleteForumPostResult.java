/*
 * Result type for a post deletion; it adds no fields to its base result.
 */
package eu.dralania.cde.socialwall.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class DeleteForumPostResult extends ApiBaseDataResult {

}
