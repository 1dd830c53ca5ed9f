/*
 * Weather summary with an icon name, an iconset, an integer temperature, a humanized date string
 * and a URL, bound by Gson and passed as a Parcelable. The string constants list the icon and
 * iconset values that getWeatherIconDrawable recognizes. That method turns a Weather into a
 * drawable, choosing night variants when the iconset is "night" and falling back to the sun icon
 * otherwise. The Parcel constructor and writeToParcel share one field order.
 */
package eu.dralania.cde.dashboard.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.CdeApplication;
import eu.dralania.cde.pragastudios.R;

public class Weather implements Parcelable
{
    @Expose
    @SerializedName("icon")
    public String mIcon;
    @Expose
    @SerializedName("iconset")
    public String mIconset;
    @Expose
    @SerializedName("temperature")
    public int mTemperature;
    @Expose
    @SerializedName("date_humanized")
    public String mDateHumanized;
    @Expose
    @SerializedName("url")
    public String mUrl;

    /**
     * Icon names matched case-sensitively by the string switches in getWeatherIconDrawable; a
     * value not listed here maps to the sun drawable.
     */
    public static final String WEATHER_ICON_SUN = "sun";
    public static final String WEATHER_ICON_RAIN = "rain";
    public static final String WEATHER_ICON_SNOW = "snow";
    public static final String WEATHER_ICON_CLOUD = "cloud";
    public static final String WEATHER_ICON_WIND = "wind";
    public static final String WEATHER_ICON_STORM = "storm";
    public static final String WEATHER_ICON_OVERCAST = "overcast";

    /**
     * The only iconset value with its own mapping; any other non-empty iconset uses the day
     * mapping.
     */
    public static final String ICONSET_NIGHT = "night";

    public Weather() {
    }

    public String getDateHumanized() {
        return mDateHumanized;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getIconset() {
        return mIconset;
    }

    public int getTemperature() {
        return mTemperature;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setDateHumanized(String dateHumanized) {
        mDateHumanized = dateHumanized;
    }

    public void setIcon(String icon) {
        mIcon = icon;
    }

    public void setIconset(String iconset) {
        mIconset = iconset;
    }

    public void setTemperature(int temperature) {
        mTemperature = temperature;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "Weather{" +
                "mIcon='" + mIcon + '\'' +
                ", mIconset='" + mIconset + '\'' +
                ", mTemperature=" + mTemperature +
                ", mDateHumanized='" + mDateHumanized + '\'' +
                ", mUrl='" + mUrl + '\'' +
                '}';
    }

    /**
     * Picks a drawable resource id and resolves it against the static CdeApplication.instance
     * context, so that instance must be set before this is called, and weather must not be null.
     */
    public static Drawable getWeatherIconDrawable(Weather weather){
        int weatherIcon;
        // TextUtils.isEmpty covers both null and "", so a missing iconset shows the sun icon
        // whatever the icon is; for example, iconset null with icon "rain" gives ic_weather_sun.
        if(TextUtils.isEmpty(weather.getIconset())){
            weatherIcon = R.drawable.ic_weather_sun;
        } else {
            // The night mapping differs from the day one only for sun and overcast, so iconset
            // "night" with icon "overcast" gives ic_weather_night_partly_sun, while rain, storm,
            // cloud, snow and wind share the day drawables. A switch on a String calls hashCode on
            // it, so a null icon here throws NullPointerException.
            if (weather.getIconset().equals(Weather.ICONSET_NIGHT)) {
                switch (weather.getIcon()) {
                    case WEATHER_ICON_RAIN:
                        weatherIcon = R.drawable.ic_weather_rain;
                        break;
                    case WEATHER_ICON_STORM:
                        weatherIcon = R.drawable.ic_weather_storm;
                        break;
                    case WEATHER_ICON_SUN:
                        weatherIcon = R.drawable.ic_weather_night_sun;
                        break;
                    case WEATHER_ICON_CLOUD:
                        weatherIcon = R.drawable.ic_weather_cloud;
                        break;
                    case WEATHER_ICON_SNOW:
                        weatherIcon = R.drawable.ic_weather_snow;
                        break;
                    case WEATHER_ICON_WIND:
                        weatherIcon = R.drawable.ic_weather_wind;
                        break;
                    case WEATHER_ICON_OVERCAST:
                        weatherIcon = R.drawable.ic_weather_night_partly_sun;
                        break;
                    default:
                        weatherIcon = R.drawable.ic_weather_sun;
                        break;
                }
            }else {
                // Day mapping, used for any non-empty iconset other than "night", including one
                // that differs only in case such as "Night". An unknown icon name lands on
                // ic_weather_sun, and a null icon again throws NullPointerException.
                switch (weather.getIcon()){
                    case WEATHER_ICON_RAIN:
                        weatherIcon = R.drawable.ic_weather_rain;
                        break;
                    case WEATHER_ICON_STORM:
                        weatherIcon = R.drawable.ic_weather_storm;
                        break;
                    case WEATHER_ICON_SUN:
                        weatherIcon = R.drawable.ic_weather_sun;
                        break;
                    case WEATHER_ICON_CLOUD:
                        weatherIcon = R.drawable.ic_weather_cloud;
                        break;
                    case WEATHER_ICON_SNOW:
                        weatherIcon = R.drawable.ic_weather_snow;
                        break;
                    case WEATHER_ICON_WIND:
                        weatherIcon = R.drawable.ic_weather_wind;
                        break;
                    case WEATHER_ICON_OVERCAST:
                        weatherIcon = R.drawable.ic_weather_partly_sun;
                        break;
                    default:
                        weatherIcon = R.drawable.ic_weather_sun;
                        break;
                }
            }
        }

        return ContextCompat.getDrawable(CdeApplication.instance, weatherIcon);
    }

    public static final Creator<Weather> CREATOR = new Creator<Weather>()
    {
        @Override
        public Weather createFromParcel(Parcel in) {
            return new Weather(in);
        }

        @Override
        public Weather[] newArray(int size) {
            return new Weather[size];
        }
    };

    /**
     * Must mirror writeToParcel's order. The int temperature sits between strings, so any shift
     * would misread every later field.
     */
    public Weather(Parcel in){
        mIcon = in.readString();
        mIconset = in.readString();
        mTemperature = in.readInt();
        mDateHumanized = in.readString();
        mUrl = in.readString();
    }
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mIcon);
        dest.writeString(mIconset);
        dest.writeInt(mTemperature);
        dest.writeString(mDateHumanized);
        dest.writeString(mUrl);
    }
}
