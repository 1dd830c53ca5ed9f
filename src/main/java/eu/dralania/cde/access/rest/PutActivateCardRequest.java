/*
 * Request to activate one card, holding its card number next to the reference id. A setter allows
 * the number to be replaced after construction.
 */
package eu.dralania.cde.access.rest;

import eu.dralania.core.rest.ApiBaseRequest;

public class PutActivateCardRequest extends ApiBaseRequest {

    public String mCardNumber;

    public PutActivateCardRequest(int referenceId, String cardNumber) {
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
