package app.client;

import api.ApiClient;

import kotlin.jvm.internal.Intrinsics;

import model.ApiResult;

/**
 * Each call casts target to ApiClient.ResultCallback; any other receiver type throws
 * ClassCastException.
 */
public final class ResultDelegate implements Callback2<ApiResult> {

    public final ResultReceiver<ApiResult> target;

    @Override
    public void onResult(ApiResult result) {
        Intrinsics.checkNotNullParameter(result, "result");
        ((ApiClient.ResultCallback) target).onSuccess(result);
    }

    public ResultDelegate(ResultReceiver<ApiResult> receiver) {
        target = receiver;
    }

    @Override
    public void onError(Throwable throwable) {
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        ((ApiClient.ResultCallback) target).onFailure(throwable);
    }
}
