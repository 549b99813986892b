/*
 * Reacts to each AdaptiveCollection by launching ScheduleUploadJob on a background coroutine, when
 * an encrypted device token and device UUID are stored and at least one account summary exists.
 * Otherwise the collection is dropped without being stored.
 */
package app.adaptive;

import accounts.UnsupportedAccountMapper;

import com.alrenix.sdk.adaptive.model.AdaptiveCollection;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;

import runtime.Checks;

import kotlinx.coroutines.GlobalScope;
import coroutines.DispatcherProvider;

public final class UploadOnCollectionListener implements CollectionConsumer {

    public final AdaptiveDependencies dependencies;

    public UploadOnCollectionListener(AdaptiveDependencies adaptiveDependencies) {
        this.dependencies = adaptiveDependencies;
    }

    @Override
    public final void onCollection(AdaptiveCollection adaptiveCollection) {
        AdaptiveDependencies adaptiveDependencies = this.dependencies;
        Checks.checkParameter(adaptiveDependencies, "this$0");
        Checks.checkParameter(adaptiveCollection, "data");
        // Scheduling the upload is best effort; any failure is swallowed.
        try {
            // The checks short-circuit left to right, so the repository is queried only when both
            // prefs values exist. Its result is cast to ArrayList.
            if (adaptiveDependencies.prefsStore.readEncrypted("PREF_ENCRYPTED_DEVICE_TOKEN") != null && adaptiveDependencies.prefsStore.readEncrypted("PREF_ENCRYPTED_DEVICE_UUID") != null && !((ArrayList) adaptiveDependencies.accountRepository.getAllSummaries(new UnsupportedAccountMapper())).isEmpty()) {
                // launch returns at once, so exceptions inside ScheduleUploadJob arise on the
                // coroutine and are not caught by this try.
                BuildersKt.launch(GlobalScope.INSTANCE, DispatcherProvider.background, CoroutineStart.DEFAULT, new ScheduleUploadJob(adaptiveCollection, adaptiveDependencies, null));
            }
        } catch (Throwable e) {
        }
    }
}
