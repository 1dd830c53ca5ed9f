/*
 * Plain holder for a language's name, description and selection flag. One constructor leaves the
 * flag false and the other sets it.
 */
package eu.dralania.cde.profile.model;

public class Language {

    /** Language name. */
    public String mName;

    /** Language description. */
    public String mDescription;

    /** Whether this language is selected or not. */
    public boolean mIsSelected = false;

    public Language(String name, String description) {
        mName = name;
        mDescription = description;
    }

    /**
     * Use this constructor when the selection state is known up front.
     */
    public Language(String name, String description, boolean isSelected) {
        mName = name;
        mDescription = description;
        mIsSelected = isSelected;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getName() {
        return mName;
    }

    public boolean isSelected() {
        return mIsSelected;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }
}
