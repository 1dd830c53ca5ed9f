package eu.dralania.cde.access.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

/**
 * The answer to a card's access permission request; the server's text is under "message".
 */
public class PutAccessPermissionResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("message")
    public String mMessage;

    public String getMessage() {
        return mMessage;
    }

    @Override
    public String toString() {
        return "PutAccessPermissionResult{mMessage='" + mMessage + "'}";
    }
}
