/*
 * Models a delivery request as it arrives in JSON and passes it between screens as a Parcelable.
 * Gson maps the fifteen annotated fields by their snake_case keys, and every timestamp stays a raw
 * string that is never parsed. DeliveryBoxOpenActivity.createIntentWithRequest puts an instance in
 * the fragment_data extra. writeToParcel and the Parcel constructor copy the same fifteen fields
 * in one fixed order, ints first. The title and subtitle are set by the two-argument constructor
 * and are kept out of both JSON and the parcel.
 */
package eu.dralania.cde.deliverybox.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryRequest implements Parcelable {

    /**
     * Both int fields stay 0 when their key is absent from the JSON or when the no-argument
     * constructor is used, so a value of 0 cannot be told apart from a missing id.
     */
    @SerializedName("id")
    @Expose
    public int mId;
    @SerializedName("platform_user_id")
    @Expose
    public int mPlatformUserId;
    @SerializedName("collectomate_id")
    @Expose
    public String mCollectomateId;
    @SerializedName("kind")
    @Expose
    public String mKind;
    @SerializedName("status")
    @Expose
    public String mStatus;
    @SerializedName("user_id")
    @Expose
    public String mUserId;
    @SerializedName("delivery_key")
    @Expose
    public String mDeliveryKey;
    @SerializedName("collection_point_id")
    @Expose
    public String mCollectionPointId;
    @SerializedName("phone_prefix")
    @Expose
    public String mPhonePrefix;
    @SerializedName("phone")
    @Expose
    public String mPhone;
    @SerializedName("expires_at")
    @Expose
    public String mExpiresAt;
    @SerializedName("created_at")
    @Expose
    public String mCreatedAt;
    @SerializedName("updated_at")
    @Expose
    public String mUpdatedAt;
    @SerializedName("deleted_at")
    @Expose
    public String mDeletedAt;
    @SerializedName("beacon_uuid")
    @Expose
    public String mBeaconUuid;

    /**
     * Gson skips transient fields by default, and writeToParcel does not write these two, so they
     * live only on the instance that set them; a copy rebuilt from a parcel has both null.
     */
    public transient String mTitle;
    public transient String mSubtitle;

    // ------------------- Getters & Setters -----------------------------------------------------

    public String getBeaconUuid() {
        return mBeaconUuid;
    }

    public String getCollectionPointId() {
        return mCollectionPointId;
    }

    public String getCollectomateId() {
        return mCollectomateId;
    }

    public String getCreatedAt() {
        return mCreatedAt;
    }

    public String getDeletedAt() {
        return mDeletedAt;
    }

    public String getDeliveryKey() {
        return mDeliveryKey;
    }

    public String getExpiresAt() {
        return mExpiresAt;
    }

    public int getId() {
        return mId;
    }

    public String getKind() {
        return mKind;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getPhonePrefix() {
        return mPhonePrefix;
    }

    public int getPlatformUserId() {
        return mPlatformUserId;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getUpdatedAt() {
        return mUpdatedAt;
    }

    public String getUserId() {
        return mUserId;
    }

    // ------------------- Others ----------------------------------------------------------------

    @Override
    public String toString() {
        // Leaves out mTitle and mSubtitle, so two requests that differ only in those fields print
        // the same.
        return "DeliveryRequest{" +
                "mId=" + mId +
                ", mPlatformUserId=" + mPlatformUserId +
                ", mCollectomateId='" + mCollectomateId + '\'' +
                ", mKind='" + mKind + '\'' +
                ", mStatus='" + mStatus + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mDeliveryKey='" + mDeliveryKey + '\'' +
                ", mCollectionPointId='" + mCollectionPointId + '\'' +
                ", mPhonePrefix='" + mPhonePrefix + '\'' +
                ", mPhone='" + mPhone + '\'' +
                ", mExpiresAt='" + mExpiresAt + '\'' +
                ", mCreatedAt='" + mCreatedAt + '\'' +
                ", mUpdatedAt='" + mUpdatedAt + '\'' +
                ", mDeletedAt='" + mDeletedAt + '\'' +
                ", mBeaconUuid='" + mBeaconUuid + '\'' +
                '}';
    }

    /**
     * Constructs a new {@link DeliveryRequest} instance with the given title and subtitle.
     *
     * @param title    Title of the request.
     * @param subtitle Subtitle of the request.
     */
    public DeliveryRequest(String title, String subtitle) {
        // Leaves all fifteen JSON fields at their defaults of 0 or null, so the instance carries
        // only display text; writing it to a parcel sends 0, 0 and thirteen nulls.
        mTitle = title;
        mSubtitle = subtitle;
    }

    // ------------------- Parcelable ------------------------------------------------------------

    public static final Parcelable.Creator<DeliveryRequest> CREATOR
            = new Parcelable.Creator<DeliveryRequest>() {
        // Hands off to DeliveryRequest(Parcel), which must read values in the order writeToParcel
        // wrote them.
        public DeliveryRequest createFromParcel(Parcel in) {
            return new DeliveryRequest(in);
        }

        public DeliveryRequest[] newArray(int size) {
            return new DeliveryRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeInt for the two ints and writeString for the rest. Any field added here needs
        // a matching read at the same position in DeliveryRequest(Parcel), or every later field
        // shifts by one.
        dest.writeInt(mId);
        dest.writeInt(mPlatformUserId);
        dest.writeString(mCollectomateId);
        dest.writeString(mKind);
        dest.writeString(mStatus);
        dest.writeString(mUserId);
        dest.writeString(mDeliveryKey);
        dest.writeString(mCollectionPointId);
        dest.writeString(mPhonePrefix);
        dest.writeString(mPhone);
        dest.writeString(mExpiresAt);
        dest.writeString(mCreatedAt);
        dest.writeString(mUpdatedAt);
        dest.writeString(mDeletedAt);
        dest.writeString(mBeaconUuid);
    }

    /**
     * Gson uses this no-argument constructor when it builds an instance from JSON, then sets the
     * annotated fields by reflection.
     */
    public DeliveryRequest() {
    }

    /**
     * Reads exactly what writeToParcel wrote, in the same sequence: the two ints, then thirteen
     * strings from mCollectomateId to mBeaconUuid. Strings written as null come back as null.
     */
    public DeliveryRequest(Parcel parcel) {
        mId = parcel.readInt();
        mPlatformUserId = parcel.readInt();
        mCollectomateId = parcel.readString();
        mKind = parcel.readString();
        mStatus = parcel.readString();
        mUserId = parcel.readString();
        mDeliveryKey = parcel.readString();
        mCollectionPointId = parcel.readString();
        mPhonePrefix = parcel.readString();
        mPhone = parcel.readString();
        mExpiresAt = parcel.readString();
        mCreatedAt = parcel.readString();
        mUpdatedAt = parcel.readString();
        mDeletedAt = parcel.readString();
        mBeaconUuid = parcel.readString();
    }
}
