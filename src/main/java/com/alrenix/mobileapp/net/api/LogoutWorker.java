/*
 * Logs one account out as background work: it takes the user id from the input data, calls the
 * logout endpoint with that id in the SP-USER-ID header, and then deletes the account from the
 * local database. A 401 reply counts as an earlier logout, so the account is still deleted but the
 * work ends as failed. Other errors are logged and retried by WorkManager until the attempt limit
 * is reached.
 */
package com.alrenix.mobileapp.net.api;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.HashMap;

import retrofit2.HttpException;

import kotlin.coroutines.Continuation;

import app.core.SecureStorage;
import accountdb.AccountDatabase;
import api.ApiServiceProvider;
import errorreporting.Logger2;

public final class LogoutWorker extends CoroutineWorker {
    public LogoutWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public final Object doWork(Continuation<? super ListenableWorker.Result> completion) {
        // A missing key or a value that is not a String both give null here.
        final String userId = getInputData().getKeyValueMap().get("param_user_id") instanceof String ? (String)(getInputData().getKeyValueMap().get("param_user_id") instanceof String ? getInputData().getKeyValueMap().get("param_user_id") : null) : null;
        // Without a user id there is nothing to log out, so the work fails rather than retrying.
        if (userId == null) {
            return new ListenableWorker.Result.Failure();
        } else {
            SecureStorage.initialize(getApplicationContext());
            Logger2 logger = Logger2.INSTANCE;
            logger.log("Logout job started for account " + userId);
            ListenableWorker.Result result;
            try {
                FTAPIService ftApiService = ApiServiceProvider.getService();
                HashMap<String, String> requestHeaders = new HashMap<>();
                requestHeaders.put("SP-USER-ID", userId);
                // blockingSingle waits on the worker's thread and rethrows any request error into
                // the catch below; the body is ignored.
                ftApiService.logout(requestHeaders).blockingSingle();
                logger = Logger2.INSTANCE;
                logger.log("User logout successful:" + userId);
                // The account is deleted only after the server call returns, so an error leaves it
                // in place for the next attempt.
                AccountDatabase.getInstance(getApplicationContext()).deleteAccount(userId);
                result = new ListenableWorker.Result.Success();
            } catch (Throwable e) {
                // A 401 is handled as an earlier logout, as the warning says: the local account is
                // removed, and Failure stops further retries.
                if (e instanceof HttpException && ((HttpException) e).code() == 401) {
                    logger = Logger2.INSTANCE;
                    logger.warn("User has already been logged out");
                    AccountDatabase.getInstance(getApplicationContext()).deleteAccount(userId);
                    result = new ListenableWorker.Result.Failure();
                    return result;
                }

                // getRunAttemptCount is 0 on the first run, so errors on runs 0 to 4 return Retry
                // and the run with count 5 fails, six runs in all.
                Logger2.INSTANCE.error(e);
                // Give up after five attempts, otherwise let WorkManager retry
                result = getRunAttemptCount() >= 5 ? new ListenableWorker.Result.Failure() : new ListenableWorker.Result.Retry();
            }

            return result;
        }
    }
}
