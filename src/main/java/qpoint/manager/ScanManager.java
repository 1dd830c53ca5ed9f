package qpoint.manager;

import com.futuremind.qpointsdk.api.QPointApi;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * Records the QR points scanned: each code holds the address of its point, and posting to it
 * through the QR point API records the scan. The server's answer, or "ON_BACK_PRESSED" when the
 * scan was left, is published to results; a failed post publishes nothing. The post runs off the
 * main thread, where the scan screen reports its code.
 */
public class ScanManager {

    private final QPointApi api;
    private final PublishSubject<String> results = PublishSubject.create();

    public ScanManager(QPointApi api) {
        this.api = api;
    }

    public Observable<String> results() {
        return results;
    }

    public void onScanResult(String result) {
        if ("ON_BACK_PRESSED".equals(result)) {
            results.onNext(result);
            return;
        }
        api.set(result).subscribeOn(Schedulers.io()).subscribe(results::onNext,
                error -> android.util.Log.w("ScanManager", "scan of " + result + " not recorded: " + error.getMessage()));
    }
}
