/*
 * Builds the intent that opens a detail screen for one SharedService, then answers the base detail
 * activity's queries by casting fragmentData back to SharedService. getDetailTitle,
 * getDetailContent and getImages cast and dereference fragmentData without a null check. getId2
 * alone falls back when it is null. Subtitle and footer are left as null.
 */
package eu.dralania.cde.sharedservices.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.cde.sharedservices.model.SharedService;
import eu.dralania.core.model.Image;

import java.util.List;

import app.modules.core.detail.DetailContentBuilder;
import app.modules.core.activity.BaseDetailActivity;

/**
 * Activity zur Anzeige eines einzelnen CarBike
 */
public class SharedServiceDetailActivity extends BaseDetailActivity {

    /**
     * Log Tag
     */
    public static final String TAG = SharedServiceDetailActivity.class.getSimpleName();

    /**
     * Factory Methode zur Erzeugung eines SharedServiceDetailActivity Intents
     *
     * @param context       Context
     * @param sharedService Das shared service Model zur Anzeige
     * @return Der Intent
     */
    public static Intent createIntent(final Context context, final SharedService sharedService) {
        Intent intent = new Intent(context, SharedServiceDetailActivity.class);
        // The SharedService goes in as a Parcelable extra, so its fields travel through
        // SharedService.writeToParcel and its CREATOR.
        intent.putExtra("fragment_data", sharedService);

        return intent;
    }

    @Override
    public String getDetailTitle() {
        return ((SharedService) fragmentData).getWidgetHeadline();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public Object getDetailContent() {
        return DetailContentBuilder.forSharedService((SharedService) fragmentData);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public Integer getId2() {
        // Without data the id is 0; with a service whose id is 7 it returns 7.
        return null != fragmentData ? ((SharedService) fragmentData).getId() : 0;
    }

    @Override
    public List<Image> getImages() {
        return ((SharedService) fragmentData).getImageList();
    }

    @Override
    public LinearLayout getFooterView() {
        return null;
    }
}
