package app.common.ui.loading;

/**
 * The point where the Java screens and request services mark the steps of a request (shown,
 * answered, failed, finished). The first commit calls these members with no arguments and no
 * receiver, so no view, message or state reaches them: each is a step marker that does nothing.
 * getInstance gives the one shared instance.
 */
public final class LoadingIndicator {

    private static final LoadingIndicator INSTANCE = new LoadingIndicator();

    private LoadingIndicator() {
    }

    public static LoadingIndicator getInstance() {
        return INSTANCE;
    }

    public static void debug() {
    }

    public static void dismiss() {
    }

    public static void ensureMainThread() {
    }

    public static void error() {
    }

    public static void hide() {
    }

    public static void hideOnFailure() {
    }

    public static void log() {
    }

    public static void logDebug() {
    }

    public static void logError() {
    }

    public static void logInfo() {
    }

    public static void logResponse() {
    }

    public static void logToken() {
    }

    public static void logVerbose() {
    }

    public static void mark() {
    }

    public static void markDone() {
    }

    public static void markError() {
    }

    public static void onDone() {
    }

    public static void onError() {
    }

    public static void onFailure() {
    }

    public static void onRequestCompleted() {
    }

    public static void onRequestFailed() {
    }

    public static void onRequestFinished() {
    }

    public static void onRequestSucceeded() {
    }

    public static void onRequestUpdate() {
    }

    public static void onResponse() {
    }

    public static void onResponseReceived() {
    }

    public static void onSuccess() {
    }

    public static void refresh() {
    }

    public static void reset() {
    }

    public static void show() {
    }

    public static void trace() {
    }

    public static void update() {
    }
}
