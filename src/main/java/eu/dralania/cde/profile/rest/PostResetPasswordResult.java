/*
 * Result type with no fields of its own beyond the state inherited from ApiBaseDataResult.
 */
package eu.dralania.cde.profile.rest;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PostResetPasswordResult extends ApiBaseDataResult {

    public PostResetPasswordResult() {
        super();
    }

}
