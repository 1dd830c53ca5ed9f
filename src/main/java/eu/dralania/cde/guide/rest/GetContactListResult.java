/*
 * Holds the contact list response: Gson fills the exposed fields from the "paging" and "contacts"
 * JSON keys, and the getters and setters read and replace those fields directly.
 */
package eu.dralania.cde.guide.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.guide.model.Contact;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetContactListResult extends ApiBaseDataResult
{
    @SerializedName("paging")
    @Expose
    public Paging mPaging;

    @SerializedName("contacts")
    @Expose
    public List<Contact> mContactList = null;

    public List<Contact> getContactList() {
        return mContactList;
    }

    public Paging getPaging() {
        return mPaging;
    }

    public void setContactList(List<Contact> contactList) {
        this.mContactList = contactList;
    }

    public void setPaging(Paging paging) {
        this.mPaging = paging;
    }
}
