/*
 * Request that carries report content as Gson-exposed fields (type, location, description,
 * feedback and images), on top of the api version passed to ApiBaseRequest. Here the location is a
 * plain int sent under "location", and the images are Image objects rather than strings.
 */
package eu.dralania.cde.report.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.core.model.Image;
import eu.dralania.core.rest.ApiBaseRequest;

import java.util.List;

/**
 * Request object related to GetReportTypeListResult.
 * <p>Result object: {@link GetReportTypeListResult}</p>
 *
 * @see GetReportTypeListResult
 */
public class GetReportTypeListRequest extends ApiBaseRequest {
	@Expose
	@SerializedName("type")
	public int mType;

	@Expose
	@SerializedName("location")
	public int mLocation;

	@Expose
	@SerializedName("description")
	public String mDescription;

	@Expose
	@SerializedName("feedback")
	public String mFeedback;

	@Expose
	@SerializedName("images")
	public List<Image> mImageList = null;


	/**
	 * Only the api version is set; the int fields start at 0, and the strings and list at null,
	 * until the setters run.
	 */
	public GetReportTypeListRequest(int apiVersion) {
		super(apiVersion);
	}


	public String getDescription() {
		return mDescription;
	}


	public String getFeedback() {
		return mFeedback;
	}


	public List<Image> getImageList() {
		return mImageList;
	}


	public int getLocation() {
		return mLocation;
	}


	public int getType() {
		return mType;
	}


	public void setDescription(String description) {
		mDescription = description;
	}


	public void setFeedback(String feedback) {
		mFeedback = feedback;
	}


	public void setImageList(List<Image> imageList) {
		mImageList = imageList;
	}


	public void setLocation(int location) {
		mLocation = location;
	}


	public void setType(int type) {
		mType = type;
	}


	@Override
	public String toString() {
		// Uses the same quoted layout as PostReportModel.toString, so a null description or
		// feedback shows as 'null'.
		StringBuilder builder = new StringBuilder("GetReportTypeListRequest{mType=");
		builder.append(mType);
		builder.append(", mLocation=");
		builder.append(mLocation);
		builder.append(", mDescription='");
		builder.append(mDescription).append('\'').append(", mFeedback='");
		builder.append(mFeedback).append('\'').append(", mImageList=");

		return builder.append(mImageList).append('}')
				.toString();
	}
}
