package app.client;

import api.ApiClient;

import eh.i_2;

import model.ApiResult;

/**
 * Each call casts target to ApiClient.ResultCallback; any other receiver type throws
 * ClassCastException.
 */
public final class ResultDelegate implements Callback2<ApiResult> {

    public final ResultReceiver<ApiResult> target;

    @Override
    public void onResult(ApiResult result) {
        i_2.i(result, "result");
        ((ApiClient.ResultCallback) target).onSuccess(result);
    }

    public ResultDelegate(ResultReceiver<ApiResult> receiver) {
        target = receiver;
    }

    @Override
    public void onError(Throwable throwable) {
        i_2.i(throwable, "throwable");
        ((ApiClient.ResultCallback) target).onFailure(throwable);
    }
}
