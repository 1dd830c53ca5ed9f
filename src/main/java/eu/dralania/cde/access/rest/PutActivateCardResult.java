/*
 * Response to activating a card, holding one message string that Gson reads from the JSON
 * "message" field.
 */
package eu.dralania.cde.access.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PutActivateCardResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("message")
    public String mMessage;

    public String getMessage() {
        return mMessage;
    }

    /**
     * The argument is stored as the message, whatever the parameter's name.
     */
    public void setMessage(String nfcCard) {
        this.mMessage = nfcCard;
    }

}
