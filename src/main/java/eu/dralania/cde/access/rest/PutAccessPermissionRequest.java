/*
 * Request to change access permission for one card, holding its card number next to the reference
 * id. The number can be replaced after construction.
 */
package eu.dralania.cde.access.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class PutAccessPermissionRequest extends ApiBaseRequest {

    public String mCardNumber;

    public PutAccessPermissionRequest(int referenceId, String cardNumber) {
        super(referenceId);
        this.mCardNumber = cardNumber;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }
}
