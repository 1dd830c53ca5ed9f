/*
 * Response with an allowed flag and a list of companies, which Gson fills from the annotated JSON
 * keys, and which can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must stay in step: the flag goes first as one byte, then the typed company
 * list, and CREATOR reads them back in that same order.
 */
package eu.dralania.cde.profile.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Company;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

public class GetCompanyListResult extends ApiBaseDataResult implements Parcelable {

    @Expose
    @SerializedName("allowed")
    public boolean allowed;

    @Expose
    @SerializedName("companies")
    public List<Company> companyList = null;

    public GetCompanyListResult() {
    }

    public GetCompanyListResult(Parcel in) {
        // The flag was written as 1 or 0, so any nonzero byte reads back as true.
        allowed = in.readByte() != 0;
        // Companies are rebuilt through Company.CREATOR, and a null list written by writeTypedList
        // comes back as null.
        companyList = in.createTypedArrayList(Company.CREATOR);
    }

    public static final Creator<GetCompanyListResult> CREATOR = new Creator<GetCompanyListResult>() {
        @Override
        public GetCompanyListResult createFromParcel(Parcel in) {
            return new GetCompanyListResult(in);
        }

        @Override
        public GetCompanyListResult[] newArray(int size) {
            return new GetCompanyListResult[size];
        }
    };

    public List<Company> getCompanyList() {
        return companyList;
    }

    public boolean isAllowed() {
        return allowed;
    }

    public void setAllowed(boolean pAllowed) {
        this.allowed = pAllowed;
    }

    public void setCompanyList(List<Company> pCompanyList) {
        this.companyList = pCompanyList;
    }

    @Override
    public String toString() {
        // Appends the parent's toString, so the inherited state is printed after these two fields.
        return "GetCompanyListResult{" +
                "allowed=" + allowed +
                ", companyList=" + companyList +
                "} " + super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (allowed ? 1 : 0));
        dest.writeTypedList(companyList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
