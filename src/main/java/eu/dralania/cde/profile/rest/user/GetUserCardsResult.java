/*
 * Response with the list of AccessCard objects read from the JSON key cards; the list stays null
 * until Gson or setCards fills it, so callers must allow for null.
 */
package eu.dralania.cde.profile.rest.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.access.model.AccessCard;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetUserCardsResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("cards")
    public List<AccessCard> cards = null;

    public List<AccessCard> getCards() {
        return cards;
    }

    public void setCards(List<AccessCard> cards) {
        this.cards = cards;
    }

}
