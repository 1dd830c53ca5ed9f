/*
 * Gson fills this from the news list response: the page's items come from "news" and its paging
 * data from "paging". Either field is null when the response lacks that key.
 */
package eu.dralania.cde.news.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.dralania.cde.news.model.News;
import eu.dralania.core.model.Paging;
import eu.dralania.core.rest.ApiBaseDataResult;

import java.util.List;

/**
 * One page of news.
 */
public class GetNewsListResult extends ApiBaseDataResult {

    @Expose
    @SerializedName("paging")
    public Paging mPaging;

    @Expose
    @SerializedName("news")
    public List<News> mNewsList;

    public Paging getPaging() {
        return mPaging;
    }

    public List<News> getNewsList() {
        return mNewsList;
    }
}
