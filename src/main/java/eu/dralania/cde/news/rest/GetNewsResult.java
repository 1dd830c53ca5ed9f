/*
 * Gson fills this from a single news response; the item comes from "news" and is null if that key
 * is absent.
 */
package eu.dralania.cde.news.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.news.model.News;
import eu.dralania.core.rest.ApiBaseDataResult;

/**
 * One news item.
 */
public class GetNewsResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("news")
    public News mNews;

    public News getNews() {
        return mNews;
    }
}
