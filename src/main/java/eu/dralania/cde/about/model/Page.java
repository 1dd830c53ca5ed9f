/*
 * Describes one content page read from JSON by Gson: its id, cms_name, name and lists of Content
 * and Image items. It is Parcelable so it can be passed between components. Parceling relies on
 * Content and Image being Parcelable themselves: writeTypedList hands each element to its own
 * writeToParcel, and the Parcel constructor rebuilds the elements with their CREATOR objects,
 * reading fields in the order they were written.
 */
package eu.dralania.cde.about.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Content;
import eu.dralania.core.model.Image;

import java.util.List;

public class Page implements Parcelable {

    @Expose
    @SerializedName("id")
    public int    mId;

    @Expose
    @SerializedName("cms_name")
    public String mCmsName;

    @Expose
    @SerializedName("name")
    public String mName;

    /**
     * Stays null when the JSON has no contents key, so callers must check before iterating; the
     * same holds for the image list.
     */
    @Expose
    @SerializedName("contents")
    public List<Content> mContentList = null;

    @Expose
    @SerializedName("images")
    public List<Image> mImageList = null;

    public Page() {
    }

    public Page(Parcel in) {
        this.mId = in.readInt();
        this.mCmsName = in.readString();
        this.mName = in.readString();
        // createTypedArrayList returns null when a null list was written, so a missing list
        // survives the round trip as null; otherwise it builds a new list of rebuilt Content
        // items.
        this.mContentList = in.createTypedArrayList(Content.CREATOR);
        this.mImageList = in.createTypedArrayList(Image.CREATOR);
    }

    public String getCmsName() {

        return mCmsName;
    }

    public List<Content> getContentList() {

        return mContentList;
    }

    public int getId() {

        return mId;
    }

    public List<Image> getImageList() {

        return mImageList;
    }

    public String getName() {

        return mName;
    }

    public void setCmsName(String pCmsName) {

        mCmsName = pCmsName;
    }

    public void setContentList(List<Content> pContentList) {

        mContentList = pContentList;
    }

    public void setId(int pId) {

        mId = pId;
    }

    public void setImageList(List<Image> pImageList) {

        mImageList = pImageList;
    }

    public void setName(String pName) {

        mName = pName;
    }

    @Override public String toString() {

        // Each Content and Image is printed through its own toString, so the output grows with the
        // size of both lists.
        return "Page{" +
                "mId=" + mId +
                ", mCmsName='" + mCmsName + '\'' +
                ", mName='" + mName + '\'' +
                ", mContentList=" + mContentList +
                ", mImageList=" + mImageList +
                '}';
    }

    @Override public int describeContents() {

        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.mId);
        dest.writeString(this.mCmsName);
        dest.writeString(this.mName);
        dest.writeTypedList(this.mContentList);
        // Must stay last and match the constructor's order: the id, the two strings, the contents,
        // then the images.
        dest.writeTypedList(this.mImageList);
    }

    public static final Parcelable.Creator<Page> CREATOR = new Parcelable.Creator<Page>() {

        @Override public Page createFromParcel(Parcel source) {

            return new Page(source);
        }

        @Override public Page[] newArray(int size) {

            return new Page[size];
        }
    };
}
