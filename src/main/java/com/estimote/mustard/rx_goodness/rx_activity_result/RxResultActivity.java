/*
 * Starts another activity for a result on a caller's behalf and publishes the outcome through an
 * injected Rx subject. onCreate injects the subject, unpacks the target intent, request code and
 * options from its own launching intent, and starts the target. onActivityResult then emits an
 * ActivityResult and finishes, so this activity exists for one round trip only.
 */
package com.estimote.mustard.rx_goodness.rx_activity_result;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import rxresult.di.ActivityComponent;
import rxresult.model.ActivityResult;
import rxresult.di.ComponentHolder;

import javax.inject.Inject;

import io.reactivex.subjects.Subject;

public final class RxResultActivity extends Activity {

    @Inject public Subject<ActivityResult> subject;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The holder's component must be set before this activity is launched; a null instance
        // fails fast instead of leaving the subject unset.
        ComponentHolder holder = ComponentHolder.instance;
        if (holder == null) {
            throw new IllegalStateException("Dagger needs to be initialized first!");
        }
        ((ActivityComponent) holder.component).resultActivityInjector.inject(this);

        Intent wrappedIntent = getIntent();

        Intent srcIntent = (Intent) wrappedIntent.getParcelableExtra("SRC_INTENT");
        // Falls back to -1 when the extra is missing. On Android a negative request code returns
        // no result, so onActivityResult would not fire.
        int srcRequestCode = wrappedIntent.getIntExtra("SRC_REQUEST_CODE", -1);
        Bundle bundle = wrappedIntent.getBundleExtra("SRC_OPTIONS");

        startActivityForResult(srcIntent, srcRequestCode, bundle);
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        subject.onNext(new ActivityResult(requestCode, resultCode, data));

        // Finishing right after emitting keeps this invisible relay from staying on the back
        // stack.
        finish();
    }
}
