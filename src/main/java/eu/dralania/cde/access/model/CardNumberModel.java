package eu.dralania.cde.access.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wraps one card number, serialised under the JSON key "card_number". toString prints it in
 * quotes, so "123" gives CardNumberModel{mCardNumber='123'}.
 */
public class CardNumberModel{

    @Expose
    @SerializedName("card_number")
    public String mCardNumber;

    /**
     * The only constructor, so a card number must be given when the object is created.
     */
    public CardNumberModel(String cardNumber) {
        this.mCardNumber = cardNumber;
    }

    public String getCardNumber() {
        return mCardNumber;
    }

    public void setCardNumber(String cardNumber) {
        mCardNumber = cardNumber;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CardNumberModel{");
        sb.append("mCardNumber='").append(mCardNumber).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
