/*
 * Holds the phone prefix and number that PostDeliveryService sends as two separate arguments of
 * the create call.
 */
package eu.dralania.cde.deliverybox.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class PostDeliveryRequest extends ApiBaseRequest {

    public String mPhonePrefix;
    public String mPhone;

    /**
     * Neither value is checked; whatever is passed here, null included, reaches the server call
     * unchanged.
     */
    public PostDeliveryRequest(int id, String phonePrefix, String phone) {
        super(id);
        mPhonePrefix = phonePrefix;
        mPhone = phone;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getPhonePrefix() {
        return mPhonePrefix;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setPhonePrefix(String phonePrefix) {
        mPhonePrefix = phonePrefix;
    }
}
