/*
 * Mutable holder for one room setting: a numeric id, a name, a setting type string and an on/off
 * state. Every field is public, so the getters and setters are not the only way in, and code can
 * read or write the fields directly.
 */
package eu.dralania.cde.environment.model;

public class RoomSettingModel {
    public int mId;
    public String mName;
    public String mSettingType;
    public boolean mState;

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getSettingType() {
        return mSettingType;
    }

    public void setSettingType(String mSetting_type) {
        this.mSettingType = mSetting_type;
    }

    public boolean isState() {
        return mState;
    }

    public void setState(boolean mState) {
        this.mState = mState;
    }


}
