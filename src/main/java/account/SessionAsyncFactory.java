/*
 * Wraps a session info lookup in a ResultFuture, pairing each request with this factory's SDK
 * client through a SessionRequestContinuation.
 */
package account;

import async.AsyncFactory;
import di.AlrenixClient;
import future.ResultFuture;
import util.PermissionUtils;

public final class SessionAsyncFactory implements AsyncFactory {

    public final AlrenixClient sdk;

    public SessionAsyncFactory(AlrenixClient sdkClient) {
        this.sdk = sdkClient;
    }

    public final ResultFuture toFuture(app.sdk.approve.SessionInfoParams accountRequest) {
        return PermissionUtils.asFuture(new SessionRequestContinuation(accountRequest, this));
    }
}
