/*
 * Builds an injector that writes the results subject given at construction into the subject field
 * of each RxResultActivity it injects, so all injected activities publish to that one subject.
 */
package rxresult.di;

import com.estimote.mustard.rx_goodness.rx_activity_result.RxResultActivity;

import io.reactivex.subjects.Subject;

import rxresult.model.ActivityResult;

/**
 * Gives RxResultActivity the subject its results are published to.
 */
public final class ActivityComponent {

    public interface Injector {
        void inject(RxResultActivity activity);
    }

    public final Injector resultActivityInjector;

    public ActivityComponent(final Subject<ActivityResult> results) {
        this.resultActivityInjector = activity -> activity.subject = results;
    }
}
