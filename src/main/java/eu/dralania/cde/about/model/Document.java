/*
 * Holds one document entry read from JSON by Gson, with id, name, description, size, mime type and
 * file each mapped by its JSON key; when Gson is set to exclude unexposed fields, only these
 * @Expose fields take part. It is Parcelable so entries can travel in bundles and intents.
 * writeToParcel and the private Parcel constructor must handle the six fields in the same order,
 * and the platform rebuilds entries through CREATOR.
 */
package eu.dralania.cde.about.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Document implements Parcelable {

    @Expose
    @SerializedName("id")
    public int    mId;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("description")
    public String mDescription;

    /**
     * Kept as text, so whatever unit or formatting the JSON carries is stored as is; nothing here
     * parses it.
     */
    @Expose
    @SerializedName("size")
    public String mSize;

    @Expose
    @SerializedName("mime")
    public String mMime;

    @Expose
    @SerializedName("file")
    public String mFile;

    public Document() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: the int id, then name, description, size,
     * mime and file. Adding a field means changing both methods in step, or every later field is
     * read from the wrong slot.
     */
    private Document(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mDescription = in.readString();
        this.mSize = in.readString();
        this.mMime = in.readString();
        this.mFile = in.readString();
    }

    public String getDescription() {

        return mDescription;
    }

    public String getFile() {

        return mFile;
    }

    public int getId() {

        return mId;
    }

    public String getMime() {

        return mMime;
    }

    public String getName() {

        return mName;
    }

    public String getSize() {

        return mSize;
    }

    public void setDescription(String pDescription) {

        mDescription = pDescription;
    }

    public void setFile(String pFile) {

        mFile = pFile;
    }

    public void setId(int pId) {

        mId = pId;
    }

    public void setMime(String pMime) {

        mMime = pMime;
    }

    public void setName(String pName) {

        mName = pName;
    }

    public void setSize(String pSize) {

        mSize = pSize;
    }

    @Override public String toString() {

        return "Document{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mSize='" + mSize + '\'' +
                ", mMime='" + mMime + '\'' +
                ", mFile='" + mFile + '\'' +
                '}';
    }

    @Override public int describeContents() {

        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.mId);
        // Parcel.writeString accepts null, so a missing string field comes back as null after the
        // round trip.
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
        dest.writeString(this.mSize);
        dest.writeString(this.mMime);
        dest.writeString(this.mFile);
    }

    public static final Parcelable.Creator<Document> CREATOR = new Parcelable.Creator<Document>() {

        @Override public Document createFromParcel(Parcel source) {

            return new Document(source);
        }

        // Required by the Parcelable contract for arrays; the returned slots all start as null.
        @Override public Document[] newArray(int size) {

            return new Document[size];
        }
    };
}
