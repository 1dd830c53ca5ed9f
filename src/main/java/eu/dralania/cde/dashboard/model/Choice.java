/*
 * A selectable option with a numeric id, a main text, a side text and an icon string. Gson fills
 * it from the JSON keys in its annotations, and Android components pass it between each other as a
 * Parcelable. Only fields marked @Expose take part when Gson is set to require that annotation.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, so the two
 * must change together.
 */
package eu.dralania.cde.dashboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Choice implements Parcelable
{
    @Expose
    @SerializedName("id")
    public int id;
    @Expose
    @SerializedName("main_text")
    public String mainText;
    @Expose
    @SerializedName("side_text")
    public String sideText;
    @Expose
    @SerializedName("icon")
    public String icon;

    public int getId() {
        return id;
    }

    public String getMainText() {
        return mainText;
    }

    public String getSideText() {
        return sideText;
    }

    public String getIcon() {
        return icon;
    }

    public Choice() {
    }

    public static final Creator<Choice> CREATOR = new Creator<Choice>()
    {
        @Override
        public Choice createFromParcel(Parcel in) {
            return new Choice(in);
        }

        @Override
        public Choice[] newArray(int size) {
            return new Choice[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public void setSideText(String sideText) {
        this.sideText = sideText;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "Choice{" +
                "id=" + id +
                ", mainText='" + mainText + '\'' +
                ", sideText='" + sideText + '\'' +
                ", icon='" + icon + '\'' +
                '}';
    }

    /**
     * Reads id, mainText, sideText and icon in the same sequence writeToParcel writes them;
     * reordering either side would shift each value into the wrong field.
     */
    public Choice(Parcel in){
        id = in.readInt();
        mainText = in.readString();
        sideText = in.readString();
        icon = in.readString();
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(id);
        dest.writeString(mainText);
        dest.writeString(sideText);
        dest.writeString(icon);
    }
}
