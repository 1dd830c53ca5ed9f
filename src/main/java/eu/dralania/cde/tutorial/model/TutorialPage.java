/*
 * A parcelable value holding one tutorial page: an id, a title, a body text and an icon resource
 * id. Instances are built directly or rebuilt from a Parcel through CREATOR, which calls the
 * Parcel constructor. writeToParcel and that constructor must keep the same field order (int,
 * String, String, int), or values are read into the wrong fields.
 */
package eu.dralania.cde.tutorial.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TutorialPage implements Parcelable {
    public int mId;
    public String mTitleText;
    public String mContextText;
    public int mPageIconResId;

    public TutorialPage(int id, String titleText, String contextText, int pageIcon) {
        mId = id;
        mTitleText = titleText;
        mContextText = contextText;
        mPageIconResId = pageIcon;
    }

    public String getContextText() {
        return mContextText;
    }

    public int getId() {
        return mId;
    }

    public int getPageIconResId() {
        return mPageIconResId;
    }

    public String getTitleText() {
        return mTitleText;
    }

    @Override
    public String toString() {
        return "TutorialPage{" +
                "mId=" + mId +
                ", mTitleText=" + mTitleText +
                ", mContextText=" + mContextText +
                ", mPageIconResId=" + mPageIconResId +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the exact order the Parcel constructor reads back, so a new field must be added at
     * the same position in both.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mTitleText);
        dest.writeString(mContextText);
        dest.writeInt(mPageIconResId);
    }

    public static final Parcelable.Creator<TutorialPage> CREATOR = new Parcelable.Creator<TutorialPage>() {
        public TutorialPage createFromParcel(Parcel p_) {
            return new TutorialPage(p_);
        }

        public TutorialPage[] newArray(int p_size) {
            return new TutorialPage[p_size];
        }
    };

    public TutorialPage(Parcel in) {
        mId = in.readInt();
        mTitleText = in.readString();
        mContextText = in.readString();
        mPageIconResId = in.readInt();
    }
}
