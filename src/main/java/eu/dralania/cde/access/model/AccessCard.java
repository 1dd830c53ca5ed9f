/*
 * Access card model that Gson fills with a card number, type and update date. It also holds
 * UI-only fields: a message, a flag for showing the generate-card option, and a click listener. It
 * is Parcelable, so writeToParcel and the Parcel constructor must read and write fields in the
 * same order. Three factories build virtual cards in different states: blank, showing the generate
 * option, or freshly generated with a number and the current time.
 */
package eu.dralania.cde.access.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AccessCard implements Parcelable {

    @Expose
    @SerializedName("card_nr")
    public String cardNumber;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("date_updated")
    public Date dateUpdated;

    public String message;

    public boolean generateCardVisible;

    /**
     * Not written to the parcel, so a card rebuilt from a Parcel always has a null listener.
     */
    public View.OnClickListener listener;

    public AccessCard() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: number, type, date as a long,
     * message, then flag byte. Reordering either side shifts every later field.
     */
    public AccessCard(Parcel in) {
        cardNumber = in.readString();
        type = in.readString();
        long tmpDateUpdated = in.readLong();
        // A long of -1 is the marker for a missing date and is turned back into null.
        dateUpdated = tmpDateUpdated == -1 ? null : new Date(tmpDateUpdated);
        message = in.readString();
        generateCardVisible = in.readByte() != 0;
    }

    /**
     * Parcelable factory the platform uses to rebuild cards, delegating to the Parcel constructor.
     */
    public static final Creator<AccessCard> CREATOR = new Creator<AccessCard>() {
        @Override
        public AccessCard createFromParcel(Parcel in) {
            return new AccessCard(in);
        }

        @Override
        public AccessCard[] newArray(int size) {
            return new AccessCard[size];
        }
    };

    public String getCardNumber() {
        return cardNumber;
    }

    public String getType() {
        return type;
    }

    public Date getDateUpdated() {
        return dateUpdated;
    }

    public String getMessage() {
        return message;
    }

    public boolean isGenerateCardVisible() {
        return generateCardVisible;
    }

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDateUpdated(Date dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Despite the different name, this writes generateCardVisible.
     */
    public void setGenerateCard(boolean generateCard) {
        this.generateCardVisible = generateCard;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Virtual card with only its type set, so number, date and message stay null and the generate
     * flag stays false.
     */
    public static AccessCard createNotInitializedVirtualCard() {
        AccessCard card = new AccessCard();
        card.setType(AccessCardType.VIRTUAL.getType());
        return card;
    }

    /**
     * Same as the blank virtual card, but with the generate flag set to true.
     */
    public static AccessCard createShowGeneratedVirtualCard() {
        AccessCard card = new AccessCard();
        card.setType(AccessCardType.VIRTUAL.getType());
        card.setGenerateCard(true);
        return card;
    }

    /**
     * Stamps the update date with the device's current time at the moment of creation.
     */
    public static AccessCard createNewGeneratedVirtualCard(String cardNumber) {
        AccessCard card = new AccessCard();
        card.setType(AccessCardType.VIRTUAL.getType());
        card.setDateUpdated(new Date());
        card.setCardNumber(cardNumber);
        return card;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeString(type);
        // A null date is written as -1 so the long slot is always present and the fields after it
        // stay aligned.
        dest.writeLong(dateUpdated != null ? dateUpdated.getTime() : -1);
        dest.writeString(message);
        dest.writeByte((byte) (generateCardVisible ? 1 : 0));
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AccessCard{");
        sb.append("cardNumber='").append(cardNumber).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", dateUpdated=").append(dateUpdated);
        sb.append(", message='").append(message).append('\'');
        sb.append(", generateCardVisible=").append(generateCardVisible);
        // Includes the listener even though it is not parceled.
        sb.append(", listener=").append(listener);
        sb.append('}');
        return sb.toString();
    }
}
