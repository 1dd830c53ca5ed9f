package app.client.base.common;

import eu.dralania.cde.pragastudios.R;

/**
 * The server's error names (ApiError's "error") and the message shown for each.
 */
public enum ServerErrorType {
    UNKNOWN_ERROR("unknown_error", R.string.error_unknown);

    public final String serverError;

    public final int errorStringId;

    ServerErrorType(String serverError, int errorStringId) {
        this.serverError = serverError;
        this.errorStringId = errorStringId;
    }
}
