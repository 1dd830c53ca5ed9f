/*
 * Groups what one tab of events needs, a numeric id, a title, a filter string, a message for when
 * it has nothing to show and its events, and lets it travel as a Parcelable. writeToParcel writes
 * the four scalar fields and then the list, and the Parcel constructor reads them back in that
 * order. Each event is nested through Event.CREATOR and Event.writeToParcel, so the event format
 * is embedded inside this one.
 */
package eu.dralania.cde.events.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EventTabModel implements Parcelable {
    public int mId;
    public String mTabTitle;
    public String mFilter;
    public String mEmptyMessage;
    /**
     * Starts as an empty mutable list for the no-arg and four-argument constructors; the Parcel
     * constructor replaces it and may set null if a null list was written.
     */
    public List<Event> mEventList = new ArrayList<>();

    /**
     * Must read in the same order writeToParcel writes, or fields take each other's values.
     */
    public EventTabModel(Parcel in) {
        mId = in.readInt();
        mTabTitle = in.readString();
        mFilter = in.readString();
        mEmptyMessage = in.readString();
        mEventList = in.createTypedArrayList(Event.CREATOR);
    }

    public EventTabModel() {
    }

    /**
     * The event list stays the empty list from the field initializer.
     */
    public EventTabModel(int id, String tabTitle, String filter, String emptyMessage) {
        mId = id;
        mTabTitle = tabTitle;
        mFilter = filter;
        mEmptyMessage = emptyMessage;
    }

    public String getEmptyMessage() {
        return mEmptyMessage;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show in this model.
     */
    public List<Event> getEventList() {
        return mEventList;
    }

    public String getFilter() {
        return mFilter;
    }

    public int getId() {
        return mId;
    }

    public String getTabTitle() {
        return mTabTitle;
    }

    public void setEmptyMessage(String emptyMessage) {
        mEmptyMessage = emptyMessage;
    }

    public void setEventList(List<Event> eventList) {
        mEventList = eventList;
    }

    public void setFilter(String filter) {
        mFilter = filter;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setTabTitle(String tabTitle) {
        mTabTitle = tabTitle;
    }

    @Override
    public String toString() {
        return "EventTabModel{"
                + "mId=" + mId
                + ", mTabTitle='" + mTabTitle + '\''
                + ", mFilter='" + mFilter + '\''
                + ", mEmptyMessage='" + mEmptyMessage + '\''
                + ", mEventList=" + mEventList
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel o, int i) {
        o.writeInt(mId);
        o.writeString(mTabTitle);
        o.writeString(mFilter);
        o.writeString(mEmptyMessage);
        // Writes the size followed by each event in Event's own format; a null list is written as
        // -1.
        o.writeTypedList(mEventList);
    }

    public static final Creator<EventTabModel> CREATOR = new Creator<EventTabModel>() {
        @Override
        public EventTabModel createFromParcel(Parcel source) {
            return new EventTabModel(source);
        }

        @Override
        public EventTabModel[] newArray(int i) {
            return new EventTabModel[i];
        }
    };
}
