/*
 * Holds the key the server returns once a delivery is created.
 */
package eu.dralania.cde.deliverybox.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.rest.ApiBaseDataResult;

public class PostDeliveryResult extends ApiBaseDataResult {

    /**
     * Read from the JSON key delivery_key; it stays null when the response carries no such key.
     */
    @SerializedName("delivery_key")
    @Expose
    public String mDeliveryKey;

    public PostDeliveryResult() {
        super();
    }

    public String getDeliveryKey() {
        return mDeliveryKey;
    }

    public void setDeliveryKey(String deliveryKey) {
        mDeliveryKey = deliveryKey;
    }
}
