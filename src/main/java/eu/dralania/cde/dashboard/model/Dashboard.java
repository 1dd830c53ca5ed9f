/*
 * Top-level dashboard payload holding a greeting, a notification count, weather, an Aqi block, a
 * list of widgets and surveys, each bound by Gson to its annotated JSON key. It travels between
 * components as a Parcelable. Nested objects use their own Parcelable implementations, and the
 * widget list is written as a typed list and rebuilt through Widget.CREATOR. The Parcel
 * constructor and writeToParcel share one field order, which must stay in step.
 */
package eu.dralania.cde.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.survey.model.Surveys;

import java.util.List;

public class Dashboard implements Parcelable
{
    @Expose
    @SerializedName("salutation")
    public String mSalutation;
    @Expose
    @SerializedName("notification_count")
    public int mNotificationCount;
    @Expose
    @SerializedName("weather")
    public Weather mWeather;
    @Expose
    @SerializedName("aqi")
    public Aqi mAqi;
    /**
     * Starts null and stays null if the JSON has no "widgets" key, so callers of getWidgetList
     * must handle null.
     */
    @Expose
    @SerializedName("widgets")
    public List<Widget> mWidgetList = null;
    @Expose
    @SerializedName("surveys")
    public Surveys mSurveys;

    public Dashboard() {
    }

    public Aqi getAqi() {
        return mAqi;
    }

    public int getNotificationCount() {
        return mNotificationCount;
    }

    public String getSalutation() {
        return mSalutation;
    }

    public Surveys getSurveys() {
        return mSurveys;
    }

    public Weather getWeather() {
        return mWeather;
    }

    public List<Widget> getWidgetList() {
        return mWidgetList;
    }

    public void setAqi(Aqi aqi) {
        mAqi = aqi;
    }

    public void setNotificationCount(int notificationCount) {
        mNotificationCount = notificationCount;
    }

    public void setSalutation(String salutation) {
        mSalutation = salutation;
    }

    public void setSurveys(Surveys surveys) {
        mSurveys = surveys;
    }

    public void setWeather(Weather weather) {
        mWeather = weather;
    }

    public void setWidgetList(List<Widget> widgetList) {
        mWidgetList = widgetList;
    }

    @Override
    public String toString() {
        return "Dashboard{" +
                "mSalutation='" + mSalutation + '\'' +
                ", mNotificationCount=" + mNotificationCount +
                ", mWeather=" + mWeather +
                ", aqi=" + mAqi +
                ", mWidgetList=" + mWidgetList +
                ", mSurveys=" + mSurveys +
                '}';
    }

    public static final Creator<Dashboard> CREATOR = new Creator<Dashboard>()
    {
        @Override
        public Dashboard createFromParcel(Parcel in) {
            return new Dashboard(in);
        }

        @Override
        public Dashboard[] newArray(int size) {
            return new Dashboard[size];
        }
    };

    /**
     * Nested objects are read with their own class loaders so their Parcelable creators can be
     * found; readParcelable yields null where writeParcelable wrote null.
     */
    public Dashboard(Parcel in){
        mSalutation = in.readString();
        mNotificationCount = in.readInt();
        mWeather = in.readParcelable(Weather.class.getClassLoader());
        mAqi = in.readParcelable(Aqi.class.getClassLoader());
        // createTypedArrayList returns null when writeTypedList was given a null list, so a
        // missing widget list survives a round trip as null rather than as an empty list.
        mWidgetList = in.createTypedArrayList(Widget.CREATOR);
        mSurveys = in.readParcelable(Surveys.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mSalutation);
        dest.writeInt(mNotificationCount);
        dest.writeParcelable(mWeather, flags);
        dest.writeParcelable(mAqi, flags);
        dest.writeTypedList(mWidgetList);
        dest.writeParcelable(mSurveys, flags);
    }
}
