/*
 * Forum post as received from the server through Gson and as passed in Intents, for example by
 * PostDetailActivity. Besides its text it carries the author, images, comment counters, follow
 * state, an optional linked Event, the most recent Comment and the ids of its tags. writeToParcel
 * and the Parcel constructor handle the fifteen fields in the same order, and CREATOR rebuilds
 * posts through that constructor. Nested Author, Event, Comment and Image values travel as their
 * own Parcelables.
 */
package eu.dralania.cde.socialwall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.events.model.Event;
import eu.dralania.core.model.Author;
import eu.dralania.core.model.Image;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ForumPost implements Parcelable {

    @Expose
    @SerializedName("id")
    public int mId;

    /**
     * Separate from mContent: "name" and "content" are distinct JSON keys.
     */
    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("content")
    public String mContent;

    /**
     * Parsed by Gson into a Date; the parcel stores it as epoch milliseconds with -1 standing for
     * null.
     */
    @Expose
    @SerializedName("date")
    public Date mDate;

    @Expose
    @SerializedName("date_humanized")
    public String mDateHumanized;

    @Expose
    @SerializedName("author")
    public Author mAuthor;

    /**
     * Null when the key is absent from the JSON; PostDetailActivity returns this list directly
     * from getImages.
     */
    @Expose
    @SerializedName("images")
    public List<Image> mImages;

    /**
     * mCommentsTotal and mCommentsNew are independent server counts; nothing here checks that new
     * is at most total.
     */
    @Expose
    @SerializedName("comments_total")
    public int mCommentsTotal;

    @Expose
    @SerializedName("comments_new")
    public int mCommentsNew;

    @Expose
    @SerializedName("following")
    public boolean mFollowing;

    @Expose
    @SerializedName("following_count")
    public int mFollowingCount;

    /**
     * Nested Event, null when the post has no "event" key, and parcelled as a nested Parcelable.
     */
    @Expose
    @SerializedName("event")
    public Event mEvent;

    /**
     * Only the latest comment, not the full thread. Its own mDateHumanized and mMe survive
     * parcelling because Comment writes them.
     */
    @Expose
    @SerializedName("last_comment")
    public Comment mLastComment;

    /**
     * Kept as the raw string from the server; nothing in this class parses it into a color value.
     */
    @Expose
    @SerializedName("color")
    public String mColor;

    /**
     * Tag ids only, not ForumTag objects. The explicit null is also what Gson leaves when the key
     * is absent, but after a parcel round trip the field is an empty list instead.
     */
    @Expose
    @SerializedName("forum_posts_tags")
    public List<Integer> mForumPostsTagIdList = null;

    /**
     * Used by Gson and for posts built locally; every field keeps its default until set.
     */
    public ForumPost() {

    }

    /**
     * Creates a post known only by its id, with all other fields at their defaults.
     */
    public ForumPost(int id) {
        this.mId = id;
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
    public void setContent(String content) {
        this.mContent = content;
    }

    /**
     * @return The date
     */
    public Date getDate() {
        return mDate;
    }

    /**
     * @param date The date
     */
    public void setDate(Date date) {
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
     * @return The images
     */
    public List<Image> getImages() {
        return mImages;
    }

    /**
     * @param images The images
     */
    public void setImages(List<Image> images) {
        this.mImages = images;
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
     * @return The mName
     */
    public String getName() {
        return mName;
    }

    /**
     * @param name The mName
     */
    public void setName(String name) {
        this.mName = name;
    }

    /**
     * @return The mDateHumanized
     */
    public String getDateHumanized() {
        return mDateHumanized;
    }

    /**
     * @param mDateHumanized The mDateHumanized
     */
    public void setDateHumanized(String mDateHumanized) {
        this.mDateHumanized = mDateHumanized;
    }

    /**
     * @return The comments total count
     */
    public int getCommentsTotal() {
        return mCommentsTotal;
    }

    /**
     * @param mCommentsTotal The comments total count
     */
    public void setCommentsTotal(int mCommentsTotal) {
        this.mCommentsTotal = mCommentsTotal;
    }

    /**
     * @return The new comments count
     */
    public int getCommentsNew() {
        return mCommentsNew;
    }

    /**
     * @param mCommentsNew The new comments count
     */
    public void setCommentsNew(int mCommentsNew) {
        this.mCommentsNew = mCommentsNew;
    }

    /**
     * @return The following flag
     */
    public boolean isFollowing() {
        return mFollowing;
    }

    /**
     * @param mFollowing The following flag
     */
    public void setFollowing(boolean mFollowing) {
        this.mFollowing = mFollowing;
    }

    /**
     * @return The following count
     */
    public int getFollowingCount() {
        return mFollowingCount;
    }

    /**
     * @param mFollowingCount The following count
     */
    public void setFollowingCount(int mFollowingCount) {
        this.mFollowingCount = mFollowingCount;
    }

    /**
     * @return The event
     */
    public Event getEvent() {
        return mEvent;
    }

    /**
     * @param mEvent The mEvent
     */
    public void setEvent(Event mEvent) {
        this.mEvent = mEvent;
    }

    /**
     * @return The last comment
     */
    public Comment getLastComment() {
        return mLastComment;
    }

    /**
     * @param mLastComment The last comment
     */
    public void setLastComment(Comment mLastComment) {
        this.mLastComment = mLastComment;
    }

    /**
     * @return The color string
     */
    public String getColor() {
        return mColor;
    }

    /**
     * @param mColor The color string
     */
    public void setColor(String mColor) {
        this.mColor = mColor;
    }

    /**
     * @return The forum tag id list
     */
    public List<Integer> getForumPostsTagIdList() {
        return mForumPostsTagIdList;
    }

    /**
     * @param mForumPostsTagIdList The forum tag id list
     */
    public void setForumPostsTagIdList(List<Integer> mForumPostsTagIdList) {
        this.mForumPostsTagIdList = mForumPostsTagIdList;
    }

    @Override
    public String toString() {
        // Lists all fifteen fields, including nested objects through their own toString.
        return "ForumPost{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mDate=" + mDate +
                ", mDateHumanized='" + mDateHumanized + '\'' +
                ", mAuthor=" + mAuthor +
                ", mImages=" + mImages +
                ", mCommentsTotal=" + mCommentsTotal +
                ", mCommentsNew=" + mCommentsNew +
                ", mFollowing=" + mFollowing +
                ", mFollowingCount=" + mFollowingCount +
                ", mEvent=" + mEvent +
                ", mLastComment=" + mLastComment +
                ", mColor='" + mColor + '\'' +
                ", mForumPostsTagIdList=" + mForumPostsTagIdList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field; a change on one side misreads
        // every value after it.
        dest.writeInt(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mContent);
        // Null is written as -1, so a Date of exactly -1 ms, one millisecond before the epoch,
        // would read back as null; any other instant round-trips.
        dest.writeLong(mDate != null ? mDate.getTime() : -1);
        dest.writeString(this.mDateHumanized);
        dest.writeParcelable(this.mAuthor, flags);
        // writeTypedList writes each Image without its class name, so the reader must use
        // Image.CREATOR. A null list reads back as null.
        dest.writeTypedList(this.mImages);
        dest.writeInt(this.mCommentsTotal);
        dest.writeInt(this.mCommentsNew);
        // Boolean stored as a byte, 1 or 0.
        dest.writeByte(this.mFollowing ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mFollowingCount);
        dest.writeParcelable(this.mEvent, flags);
        dest.writeParcelable(this.mLastComment, flags);
        dest.writeString(this.mColor);
        // writeList writes each Integer with a type marker, which readList below reads back.
        dest.writeList(this.mForumPostsTagIdList);
    }

    public ForumPost(Parcel in) {
        this.mId = in.readInt();
        this.mName = in.readString();
        this.mContent = in.readString();
        long tmpMDate = in.readLong();
        // Example: a stored 5000 becomes a Date 5000 ms after the epoch, while -1 becomes null.
        this.mDate = tmpMDate != -1 ? new Date(tmpMDate) : null;
        this.mDateHumanized = in.readString();
        this.mAuthor = in.readParcelable(Author.class.getClassLoader());
        this.mImages = in.createTypedArrayList(Image.CREATOR);
        this.mCommentsTotal = in.readInt();
        this.mCommentsNew = in.readInt();
        this.mFollowing = in.readByte() != 0;
        this.mFollowingCount = in.readInt();
        // Each nested Parcelable is read with its own class's loader so the platform can locate
        // its CREATOR.
        this.mEvent = in.readParcelable(Event.class.getClassLoader());
        this.mLastComment = in.readParcelable(Comment.class.getClassLoader());
        this.mColor = in.readString();
        // The list is created before readList fills it, so a null list written by writeToParcel
        // comes back as an empty list, not null.
        this.mForumPostsTagIdList = new ArrayList<>();
        in.readList(this.mForumPostsTagIdList, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<ForumPost> CREATOR = new Parcelable.Creator<ForumPost>() {
        @Override
        public ForumPost createFromParcel(Parcel source) {
            return new ForumPost(source);
        }

        @Override
        public ForumPost[] newArray(int size) {
            return new ForumPost[size];
        }
    };
}
