/*
 * Result type with no fields of its own; only the ApiBaseDataResult state is available.
 */
package eu.dralania.cde.profile.rest.user;

import eu.dralania.core.rest.ApiBaseDataResult;

public class GetUserReverifyResult extends ApiBaseDataResult {

    public GetUserReverifyResult() {
        super();
    }

}
