/*
 * Carries a device model together with the request id that is passed to the base request, so a
 * queued service can read the model when it sends the call. The setter replaces the model.
 */
package eu.dralania.cde.firebase.rest;

import eu.dralania.core.model.CreateDeviceModel;
import eu.dralania.core.rest.ApiBaseRequest;

public class PostCreateDeviceRequest extends ApiBaseRequest {

    public CreateDeviceModel mCreateDeviceModel;

    public PostCreateDeviceRequest(int id, CreateDeviceModel createDeviceModel) {
        super(id);
        this.mCreateDeviceModel = createDeviceModel;
    }

    public CreateDeviceModel getCreateDeviceModel() {
        return mCreateDeviceModel;
    }

    public void setCreateDeviceModel(CreateDeviceModel mCreateDeviceModel) {
        this.mCreateDeviceModel = mCreateDeviceModel;
    }
}
