/*
 * Models a meeting-room appointment in three roles. Gson fills it from JSON through the @Expose
 * fields, Android carries it between components as a Parcelable, and a day view draws it as a
 * DayEvent. Besides booking data, it holds display-only state: header or message rows made by the
 * String constructors, and a label, text colour and background. These default to a generic
 * "Occupied" look, and setAppointmentToActualEvent switches them to the booking user's look. The
 * Parcel constructor and writeToParcel must keep identical field order and encodings, or every
 * later field is read from the wrong bytes.
 */
package eu.dralania.cde.meetingroom.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.platform.modules.ui.meetingroom.DayEvent;

import eu.dralania.cde.events.model.Attendee;
import eu.dralania.cde.guestbook.model.Invitation;
import eu.dralania.cde.guestbook.model.Visit;
import eu.dralania.cde.pragastudios.R;
import eu.dralania.core.model.User;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.platform.base.util.DateHelper;

public class Appointment implements Parcelable, DayEvent {


    /**
     * Android rebuilds instances from a Parcel through this creator, which delegates to the Parcel
     * constructor.
     */
    public static final Creator<Appointment> CREATOR = new Creator<Appointment>() {
        @Override
        public Appointment createFromParcel(Parcel in) {
            return new Appointment(in);
        }

        @Override
        public Appointment[] newArray(int size) {
            return new Appointment[size];
        }
    };

    @Expose
    @SerializedName("id")
    public Integer mId;

    @Expose
    @SerializedName("name")
    public String mName;

    @Expose
    @SerializedName("from")
    public Date mFrom;

    @Expose
    @SerializedName("to")
    public Date mTo;

    @Expose
    @SerializedName("text_from")
    public String mTextFrom;

    @Expose
    @SerializedName("text_to")
    public String mTextTo;

    @Expose
    @SerializedName("organizer")
    public String mOrganizer;

    @Expose
    @SerializedName("user")
    public User mUser;

    @Expose
    @SerializedName("room")
    public Room mRoom;

    /**
     * A plain room id kept alongside mRoom; as a primitive, it is 0 when the JSON lacks it.
     */
    @Expose
    @SerializedName("room_id")
    public int mRoomId;

    @Expose
    @SerializedName("exchange_id")
    public String mExchangeId;

    @Expose
    @SerializedName("all_day")
    public boolean mAllDay;

    @Expose
    @SerializedName("invitation")
    public Invitation mInvitation;

    /**
     * Stays null unless the JSON or a setter supplies a list.
     */
    @Expose
    @SerializedName("attendees")
    public List<Attendee> mAttendeeList = null;

    @Expose
    @SerializedName("send_in_english")
    public boolean mSendInEnglish;

    @Expose
    @SerializedName("send_invitations")
    public boolean mSendInvitations;

    @Expose
    @SerializedName("allowed_parking")
    public boolean mAllowedParking;

    @Expose
    @SerializedName("message")
    public String mMessage;

    @Expose
    @SerializedName("visits")
    public List<Visit> mVisitList = null;

   /**
    * These three row-state fields are never written to the Parcel, so after a round trip they fall
    * back to their defaults: not a header, no delay, empty header text.
    */
   public transient boolean mIsHeader = false;

   public transient boolean mDelayMeeting = false;

    public transient String mHeader = "";

    /**
     * Label shown in the day view; the initializer applies to every instance made through a
     * constructor here, including the one Gson uses.
     */
    public String mEventText =  "Occupied";

    /**
     * Holds a colour resource id, not a resolved colour value.
     */
    public int mEventTextColor = R.color.cde_main_color_secondary;


    /**
     * Despite the name, this holds a drawable resource id used as the event's background.
     */
    public int mEventBackgroundColor = R.drawable.shape_rectangle_rounded_background;

    public Appointment() {

    }

    /**
     * Builds a section-header row; all booking fields stay at their defaults.
     */
    public Appointment(String header) {
        mHeader = header;
        mIsHeader = true;
    }

    /**
     * Builds a message row whose header flag the caller chooses; mHeader stays empty.
     */
    public Appointment(String message, boolean isHeader) {
         mMessage = message;
        mIsHeader = isHeader;
    }

    /**
     * Reads in exactly the order writeToParcel writes; -1 marks a null Date.
     */
    public Appointment(Parcel in) {
        // readValue pairs with writeValue so a null id survives the round trip.
        mId = (Integer) in.readValue(Integer.class.getClassLoader());
        mName = in.readString();
        long tmpFrom = in.readLong();
        mFrom = tmpFrom != -1 ? new Date(tmpFrom) : null;
        long tmpTo = in.readLong();
        mTo = tmpTo != -1 ? new Date(tmpTo) : null;
        mTextFrom = in.readString();
        mTextTo = in.readString();
        mOrganizer = in.readString();
        mUser = (User) in.readParcelable(User.class.getClassLoader());
        mRoom = (Room) in.readParcelable(Room.class.getClassLoader());
        mRoomId = in.readInt();
        mExchangeId = in.readString();
        // Booleans are stored as single bytes, with non-zero meaning true.
        mAllDay = in.readByte() != 0;
        mInvitation = (Invitation) in.readParcelable(Invitation.class.getClassLoader());
        // writeTypedList marks a null list, so a list that was null comes back null here.
        mAttendeeList = in.createTypedArrayList(Attendee.CREATOR);
        mSendInEnglish = in.readByte() != 0;
        mSendInvitations = in.readByte() != 0;
        mAllowedParking = in.readByte() != 0;
        mMessage = in.readString();
        mVisitList = in.createTypedArrayList(Visit.CREATOR);
        mEventText = in.readString();
        mEventTextColor = in.readInt();
        mEventBackgroundColor = in.readInt();
    }

    /**
     * Sets only the room id, leaving everything else at defaults.
     */
    public Appointment(int roomId) {
        mRoomId = roomId;
    }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public Date getFrom() {
        return mFrom;
    }

    public void setFrom(Date mFrom) {
        this.mFrom = mFrom;
    }

    public Date getTo() {
        return mTo;
    }

    public void setTo(Date mTo) {
        this.mTo = mTo;
    }

    public String getTextFrom() {
        return mTextFrom;
    }

    public void setTextFrom(String mTextFrom) {
        this.mTextFrom = mTextFrom;
    }

    public String getTextTo() {
        return mTextTo;
    }

    public void setTextTo(String mTextTo) {
        this.mTextTo = mTextTo;
    }

    public String getOrganizer() {
        return mOrganizer;
    }

    public void setOrganizer(String mOrganizer) {
        this.mOrganizer = mOrganizer;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User mUser) {
        this.mUser = mUser;
    }

    public Room getRoom() {
        return mRoom;
    }

    public void setRoom(Room mRoom) {
        this.mRoom = mRoom;
    }

    public int getRoomId() {
        return mRoomId;
    }

    public void setRoomId(int mRoomId) {
        this.mRoomId = mRoomId;
    }

    public String getExchangeId() {
        return mExchangeId;
    }

    public void setExchangeId(String mExchangeId) {
        this.mExchangeId = mExchangeId;
    }

    public boolean isAllDay() {
        return mAllDay;
    }

    public void setAllDay(boolean mAllDay) {
        this.mAllDay = mAllDay;
    }

    public Invitation getInvitation() {
        return mInvitation;
    }

    public void setInvitation(Invitation mInvitation) {
        this.mInvitation = mInvitation;
    }

    public List<Attendee> getAttendeeList() {
        return mAttendeeList;
    }

    public void setAttendeeList(List<Attendee> mAttendeeList) {
        this.mAttendeeList = mAttendeeList;
    }

    public boolean isSendInEnglish() {
        return mSendInEnglish;
    }

    public void setSendInEnglish(boolean mSendInEnglish) {
        this.mSendInEnglish = mSendInEnglish;
    }

    public boolean isSendInvitations() {
        return mSendInvitations;
    }

    public void setSendInvitations(boolean mSendInvitations) {
        this.mSendInvitations = mSendInvitations;
    }

    public boolean isAllowedParking() {
        return mAllowedParking;
    }

    public void setAllowedParking(boolean mAllowedParking) {
        this.mAllowedParking = mAllowedParking;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public List<Visit> getVisitList() {
        return mVisitList;
    }

    public void setVisitList(List<Visit> mVisitList) {
        this.mVisitList = mVisitList;
    }

    public boolean isHeader() {
        return mIsHeader;
    }

    /**
     * This overload only sets the flag, while setHeader(String) only sets the text; neither sets
     * both as the one-argument constructor does.
     */
    public void setHeader(boolean header) {
        mIsHeader = header;
    }

    public boolean isDelayMeeting() {
        return mDelayMeeting;
    }

    public void setDelayMeeting(boolean mDelayMeeting) {
        this.mDelayMeeting = mDelayMeeting;
    }

    public String getHeader() {
        return mHeader;
    }

    public void setHeader(String mHeader) {
        this.mHeader = mHeader;
    }

    /**
     * The DayEvent label is the display text, not mName.
     */
    @Override
    public String getText() {
        return mEventText;
    }

    public void setEventText(String mEventText) {
        this.mEventText = mEventText;
    }

    @Override
    public int getTextColor() {
        return mEventTextColor;
    }

    public void setEventTextcolor( int color){
        this.mEventTextColor = color;
    }
    @Override
    public int getBackground() {
        return mEventBackgroundColor;
    }

    public void setEventBackgroundColor(int color){
        this.mEventBackgroundColor = color;
    }

    /**
     * A fresh Calendar from DateHelper is made on each call; null is returned when mFrom is null,
     * so callers must handle a missing start.
     */
    @Override
    public Calendar getStartTime() {
        Calendar calendar = null;
        if (mFrom != null) {
           calendar = DateHelper.getInstance().getCalendar();
            calendar.setTime(mFrom);


        }
        return calendar;
    }

    /**
     * Mirrors getStartTime for mTo, with null meaning no end.
     */
    @Override
    public Calendar getEndTime() {
        Calendar calendar = null;
        if (mTo != null) {
            calendar = DateHelper.getInstance().getCalendar();
            calendar.setTime(mTo);
        }
        return calendar;
    }


    /**
     * Uses the attached user's full name, or an empty label when no user is set.
     */
    public void setAppointmentToActualEvent(){
        String userName = mUser!=null?mUser.getFullname():"";
        setAppointmentToActualEvent(userName);

    }

    /**
     * Replaces the default "Occupied" look with the given name on white text and a blue rounded
     * background.
     */
    public void setAppointmentToActualEvent(String userName){
        setEventText(userName);
        setEventTextcolor(R.color.white);
        setEventBackgroundColor(R.drawable.shape_rectangle_rounded_blue);
    }

    @Override
    public String toString() {
        return "Appointment{" +
                "mId=" + mId +
                ", mName='" + mName + '\'' +
                ", mFrom=" + mFrom +
                ", mTo=" + mTo +
                ", mTextFrom='" + mTextFrom + '\'' +
                ", mTextTo='" + mTextTo + '\'' +
                ", mOrganizer='" + mOrganizer + '\'' +
                ", mUser=" + mUser +
                ", mRoom=" + mRoom +
                ", mRoomId=" + mRoomId +
                ", mExchangeId='" + mExchangeId + '\'' +
                ", mAllDay=" + mAllDay +
                ", mInvitation=" + mInvitation +
                ", mAttendeeList=" + mAttendeeList +
                ", mSendInEnglish=" + mSendInEnglish +
                ", mSendInvitations=" + mSendInvitations +
                ", mAllowedParking=" + mAllowedParking +
                ", mMessage='" + mMessage + '\'' +
                ", mVisitList=" + mVisitList +
                ", mIsHeader=" + mIsHeader +
                ", mDelayMeeting=" + mDelayMeeting +
                ", mHeader='" + mHeader + '\'' +
                ", mEventText='" + mEventText + '\'' +
                ", mEventTextColor=" + mEventTextColor +
                ", mEventBackgroundColor=" + mEventBackgroundColor +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because mId is a nullable Integer.
        dest.writeValue(mId);
        dest.writeString(mName);
        // Null dates are written as -1, matching the check in the Parcel constructor.
        dest.writeLong(mFrom != null ? mFrom.getTime() : -1L);
        dest.writeLong(mTo != null ? mTo.getTime() : -1L);
        dest.writeString(mTextFrom);
        dest.writeString(mTextTo);
        dest.writeString(mOrganizer);
        dest.writeParcelable(mUser, flags);
        dest.writeParcelable(mRoom, flags);
        dest.writeInt(mRoomId);
        dest.writeString(mExchangeId);
        dest.writeByte((byte) (mAllDay ? 1 : 0));
        dest.writeParcelable(mInvitation, flags);
        dest.writeTypedList(mAttendeeList);
        dest.writeByte((byte) (mSendInEnglish ? 1 : 0));
        dest.writeByte((byte) (mSendInvitations ? 1 : 0));
        dest.writeByte((byte) (mAllowedParking ? 1 : 0));
        dest.writeString(mMessage);
        dest.writeTypedList(mVisitList);
        // The display fields are parceled, so a customised label and colours survive transfer.
        dest.writeString(mEventText);
        dest.writeInt(mEventTextColor);
        dest.writeInt(mEventBackgroundColor);
    }
}
