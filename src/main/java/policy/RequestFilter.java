/*
 * Decides for each request target whether the request is allowed and whether it is deferred.
 */
package policy;

import layout.intrinsics.EcKeyBase;

public interface RequestFilter extends EcKeyBase {
    boolean isRequestAllowed(RequestTarget target);

    boolean isRequestDeferred(RequestTarget target);
}
