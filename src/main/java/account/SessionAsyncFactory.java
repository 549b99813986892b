package account;

import async.AsyncFactory;
import app.client.SdkClient;
import future.ResultFuture;
import util.PermissionUtils;

public final class SessionAsyncFactory implements AsyncFactory {

    public final SdkClient sdk;

    public SessionAsyncFactory(SdkClient sdkClient) {
        this.sdk = sdkClient;
    }

    /**
     * Exposes the session lookup for one account request as a ResultFuture built by
     * PermissionUtils.asFuture.
     */
    public final ResultFuture toFuture(androidx.appcompat.widget.k_2 accountRequest) {
        return PermissionUtils.asFuture(new SessionRequestContinuation(accountRequest, this));
    }
}
