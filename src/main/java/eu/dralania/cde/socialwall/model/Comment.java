/*
 * Comment on a forum post, filled by Gson from the JSON keys named in @SerializedName and passed
 * between Android components as a Parcelable. createNewComment builds a local comment holding only
 * text. writeToParcel writes the fields, the Parcel constructor reads them back in the same order,
 * and CREATOR builds comments through that constructor.
 */
package eu.dralania.cde.socialwall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Author;

public class Comment implements Parcelable {

    @Expose
    @SerializedName("id")
    public int mId;

    @Expose
    @SerializedName("content")
    public String mContent;

    @Expose
    @SerializedName("date")
    public String mDate;

    @Expose
    @SerializedName("author")
    public Author mAuthor;

    /**
     * A display-ready date text received alongside the raw date string; the class never derives
     * one from the other.
     */
    @Expose
    @SerializedName("date_humanized")
    public String mDateHumanized;

    /**
     * Stored in the parcel as one byte, 1 for true and 0 for false.
     */
    @Expose
    @SerializedName("me")
    public boolean mMe;

    public Comment() {
    }

    /**
     * Leaves every other field at its default: id 0, date, author and humanized date null, mMe
     * false.
     */
    public static Comment createNewComment(String input) {
        final Comment newComment = new Comment();
        newComment.setContent(input);
        return newComment;
    }

    /**
     * @return The content
     */
    public String getContent() {
        return mContent;
    }

    /**
     * @param content The content
     */
    private void setContent(String content) {
        this.mContent = content;
    }

    /**
     * @return The date
     */
    public String getDate() {
        return mDate;
    }

    /**
     * @param date The date
     */
    public void setDate(String date) {
        this.mDate = date;
    }

    /**
     * @return The author
     */
    public Author getAuthor() {
        return mAuthor;
    }

    /**
     * @param author The author
     */
    public void setAuthor(Author author) {
        this.mAuthor = author;
    }

    /**
     * @return The mId
     */
    public int getId() {
        return mId;
    }

    /**
     * @param id The mId
     */
    public void setId(int id) {
        this.mId = id;
    }

    /**
     * @return The mDateHumanized
     */
    public String getDateHumanized() {
        return mDateHumanized;
    }

    /**
     * @param dateHumanized The mDateHumanized
     */
    public void setDateHumanized(String dateHumanized) {
        this.mDateHumanized = dateHumanized;
    }

    /**
     * @return The mMe flag
     */
    public boolean isMe() {
        return mMe;
    }

    /**
     * @param isMe The mMe flag
     */
    public void setMe(boolean isMe) {
        this.mMe = isMe;
    }

    @Override
    public String toString() {
        // mDateHumanized and mMe are left out of this text.
        return "Comment{" +
                "mId=" + mId +
                ", mContent='" + mContent + '\'' +
                ", mDate='" + mDate + '\'' +
                ", mAuthor=" + mAuthor +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly: id, content, date, author,
        // humanized date, then the flag byte. Reordering either side shifts every later value.
        dest.writeInt(this.mId);
        dest.writeString(this.mContent);
        dest.writeString(this.mDate);
        dest.writeParcelable(this.mAuthor, flags);
        dest.writeString(this.mDateHumanized);
        dest.writeByte(this.mMe ? (byte) 1 : (byte) 0);
    }

    public Comment(Parcel in) {
        this.mId = in.readInt();
        this.mContent = in.readString();
        this.mDate = in.readString();
        // The author's class loader is passed so the nested Parcelable can be recreated.
        this.mAuthor = in.readParcelable(Author.class.getClassLoader());
        this.mDateHumanized = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written.
        this.mMe = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel source) {
            return new Comment(source);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
