/*
 * Response with the list of SpokenLanguage objects read from the JSON key spoken_languages; the
 * list is null until Gson or setSpokenLanguageList fills it, so callers must handle null.
 */
package eu.dralania.cde.profile.rest.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.SpokenLanguage;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetUserSpokenLanguageListResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("spoken_languages")
    public List<SpokenLanguage> mSpokenLanguageList = null;

    public List<SpokenLanguage> getSpokenLanguageList() {
        return mSpokenLanguageList;
    }

    public void setSpokenLanguageList(List<SpokenLanguage> pSpokenLanguageList) {
        this.mSpokenLanguageList = pSpokenLanguageList;
    }
}
