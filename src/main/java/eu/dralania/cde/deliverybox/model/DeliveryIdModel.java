/*
 * Holds one delivery id that Gson reads and writes under the JSON key delivery_id. The constructor
 * sets it, and the getter and setter wrap a public field that callers can also change directly.
 */
package eu.dralania.cde.deliverybox.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryIdModel {

    @SerializedName("delivery_id")
    @Expose
    public String mDeliveryId;

    // ------------------- Constructor -----------------------------------------------------------

    public DeliveryIdModel(String deliveryId) {
        mDeliveryId = deliveryId;
    }

    // ------------------- Getters & Setters -----------------------------------------------------

    public String getDeliveryId() {
        return mDeliveryId;
    }

    public void setDeliveryId(String deliveryId) {
        mDeliveryId = deliveryId;
    }

    // ------------------- Others ----------------------------------------------------------------

    @Override
    public String toString() {
        // The id is wrapped in quotes, so a null id prints as 'null' inside quotes.
        return "DeliveryIdModel{" +
                "mDeliveryId='" + mDeliveryId + '\'' +
                '}';
    }

}
