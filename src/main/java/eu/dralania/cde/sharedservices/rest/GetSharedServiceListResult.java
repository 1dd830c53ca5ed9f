/*
 * Carries the shared service list response: a Paging object and a list of SharedService, filled by
 * Gson from "paging" and "shared_services". It also travels as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order: paging first, then the list.
 */
package eu.dralania.cde.sharedservices.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.sharedservices.model.SharedService;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Result Klasse für das "Get shared services" Ergebnis
 */
public class GetSharedServiceListResult extends ApiBaseDataResult implements Parcelable {

    @Expose
    @SerializedName("paging")
    public Paging mPaging;
    /**
     * Null until Gson or setSharedServiceList assigns it.
     */
    @Expose
    @SerializedName("shared_services")
    public List<SharedService> mSharedServiceList = null;


    /**
     * Konstruktor (leer)
     */
    public GetSharedServiceListResult() {

    }


    /**
     * Getter fur Paging
     *
     * @return paging
     */
    public Paging getPaging() {
        return mPaging;
    }

    /**
     * Getter fur shared service list
     *
     * @return shared service list
     */
    public List<SharedService> getSharedServiceList() {
        return mSharedServiceList;
    }

    /**
     * Setter fur paging
     *
     * @param paging paging
     */
    public void setPaging(Paging paging) {
        mPaging = paging;
    }

    /**
     * Setter fur shared service list
     *
     * @param sharedServiceList shared service list
     */
    public void setSharedServiceList(List<SharedService> sharedServiceList) {
        mSharedServiceList = sharedServiceList;
    }

    /**
     * Läd die Daten aus einem Parcel.
     *
     * @param in Parcel
     */
    public GetSharedServiceListResult(final Parcel in) {
        // Paging is read first because writeToParcel writes it first; a different order would
        // misread the parcel. The Paging class loader lets the reader find its CREATOR.
        mPaging = in.readParcelable(Paging.class.getClassLoader());
        // readList appends into an existing list, so a fresh one is created first. A list written
        // as null comes back empty, not null: the length read is -1, so no element is added.
        mSharedServiceList = new ArrayList<>();
        in.readList(mSharedServiceList, SharedService.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(mPaging, flags);
        // writeList stores each element with its class name, unlike writeTypedList in
        // SharedService; readList with the SharedService class loader reads them back.
        dest.writeList(mSharedServiceList);
    }

    /**
     * The Parcelable mechanism rebuilds instances through this CREATOR, which delegates to the
     * Parcel constructor.
     */
    public static final Creator<GetSharedServiceListResult> CREATOR = new Creator<GetSharedServiceListResult>() {

        @Override
        public GetSharedServiceListResult createFromParcel(final Parcel in) {
            return new GetSharedServiceListResult(in);
        }

        @Override
        public GetSharedServiceListResult[] newArray(final int size) {
            return new GetSharedServiceListResult[size];
        }

    };

    @Override
    public String toString() {
        return "GetSharedServiceListResult{" +
                "mPaging=" + mPaging +
                ", mSharedServiceList=" + mSharedServiceList +
                '}';
    }
}
