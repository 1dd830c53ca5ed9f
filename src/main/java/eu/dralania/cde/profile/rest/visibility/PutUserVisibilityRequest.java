/*
 * Request that carries a VisibilityModel alongside the request id, for a user-visibility update.
 */
package eu.dralania.cde.profile.rest.visibility;

import eu.dralania.cde.profile.model.VisibilityModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PutUserVisibilityRequest extends ApiBaseRequest {

    public VisibilityModel mVisibilityModel;

    /**
     * The model is kept by reference, so later changes by the caller show through
     * getVisibilityModel.
     */
    public PutUserVisibilityRequest(int id, VisibilityModel visibilityModel) {
        super(id);
        mVisibilityModel = visibilityModel;
    }

    public VisibilityModel getVisibilityModel() {
        return mVisibilityModel;
    }
}
