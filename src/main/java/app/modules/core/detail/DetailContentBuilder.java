package app.modules.core.detail;

import android.os.Bundle;

import eu.dralania.cde.sharedservices.model.SharedService;
import eu.dralania.core.model.Content;

import java.util.ArrayList;

/**
 * Builds the content fragment of the detail screens from their item.
 */
public final class DetailContentBuilder {

    private DetailContentBuilder() {
    }

    /** A shared service (cars, bikes ...): how many are free, its texts and its app. */
    public static DetailContentFragment forSharedService(SharedService service) {
        Bundle args = new Bundle();
        args.putString(DetailContentFragment.ARG_TITLE, service.getName());
        args.putString(DetailContentFragment.ARG_TEXT, service.getAvailableLabel());
        args.putParcelableArrayList(DetailContentFragment.ARG_CONTENTS,
                service.getContentList() != null ? new ArrayList<Content>(service.getContentList()) : new ArrayList<Content>());
        args.putString(DetailContentFragment.ARG_APP_PACKAGE, service.getAndroidPackageName());
        DetailContentFragment fragment = new DetailContentFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
