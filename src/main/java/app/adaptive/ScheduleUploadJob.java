/*
 * Coroutine body that stores an AdaptiveCollection as a JSON row and queues a one-time WorkManager
 * request for UploadAdaptiveCollectionWorker to upload it. The row is inserted first because the
 * id that insert returns is the input the request carries, so the worker can find the row.
 * Reversing the two steps would leave no id to pass. The job takes the context for WorkManager
 * from AdaptiveDependencies and the database from DatabaseHolder, and like the delete jobs it has
 * no suspension points.
 */
package app.adaptive;

import androidx.work.Data;

import app.adaptive.collection.AdaptiveCollectionDao;
import app.adaptive.collection.AdaptiveCollectionEntity;

import kotlin.collections.CollectionsKt;

import com.alrenix.sdk.adaptive.db.AdaptiveDB;
import com.alrenix.sdk.adaptive.model.AdaptiveCollection;
import com.alrenix.sdk.worker.UploadAdaptiveCollectionWorker;

import kotlin.coroutines.Continuation;

import data.DatabaseHolder;

import kotlin.jvm.functions.Function2;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.Pair;
import kotlin.Unit;

import runtime.Checks;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import androidx.work.OneTimeWorkRequest;
import androidx.work.Constraints;
import androidx.work.WorkRequest;
import androidx.work.WorkManager;

import androidx.work.impl.WorkManagerImpl;

@DebugMetadata(c = "com.alrenix.sdk.adaptive.AdaptiveHelper$scheduleForUpload$1", f = "AdaptiveHelper.kt", l = {}, m = "invokeSuspend")
public final class ScheduleUploadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AdaptiveCollection collection;
    public final AdaptiveDependencies dependencies;

    public ScheduleUploadJob(AdaptiveCollection adaptiveCollection, AdaptiveDependencies adaptiveDependencies, Continuation<? super ScheduleUploadJob> continuation) {
        super(2, (Continuation) continuation);
        this.collection = adaptiveCollection;
        this.dependencies = adaptiveDependencies;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ScheduleUploadJob) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ScheduleUploadJob(this.collection, this.dependencies, (Continuation) continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        AdaptiveHelperKt helper = AdaptiveHelperKt.INSTANCE;
        AdaptiveCollection adaptiveCollection = this.collection;
        // A null collection is rejected before anything is serialized or stored.
        Checks.checkParameter(adaptiveCollection, "adaptiveCollection");
        // Uses the Gson from AdaptiveHelperKt, which also writes null fields, so loadCollection
        // reads rows back in the same format.
        String json = AdaptiveHelperKt.gson.toJson(adaptiveCollection);
        AdaptiveDB adaptiveDB = DatabaseHolder.adaptiveDb;
        if (adaptiveDB == null) {
            Checks.throwUninitialized("db");
            throw null;
        }
        AdaptiveCollectionDao analyticsDao = adaptiveDB.analyticsDao();
        Checks.checkValue(json, "json");
        long timestamp = adaptiveCollection.getTimestamp();
        // The entity gets 0 as its id, the JSON, false and the collection's own timestamp. The
        // long that insert returns is the row id used below.
        long id = analyticsDao.insert(new AdaptiveCollectionEntity(0L, json, false, timestamp));
        WorkManager scheduler = WorkManagerImpl.getInstance(this.dependencies.contextHolder.context);
        WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> requestBuilder = new OneTimeWorkRequest.Builder(UploadAdaptiveCollectionWorker.class);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        WorkRequest.Builder builder = (OneTimeWorkRequest.Builder) requestBuilder;
        Set set = CollectionsKt.toSet(new LinkedHashSet<>());
        // The upload runs only once the device has a connected network; until then WorkManager
        // holds the request.
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(androidx.work.NetworkType.CONNECTED).build();
        builder.setConstraints(constraints);
        Pair[] pairs = new Pair[1];
        Long boxedId = id;
        // The key extra_adaptive_collection_id must match what UploadAdaptiveCollectionWorker
        // reads. The id is boxed as a Long, so Data stores it as a long value.
        pairs[0] = new Pair<>("extra_adaptive_collection_id", boxedId);
        Data.Builder dataBuilder = new Data.Builder();
        Pair pair = pairs[0];
        dataBuilder.put((String) pair.getFirst(), pair.getSecond());
        Data data = dataBuilder.build();
        builder.setInputData(data);
        // enqueue hands the request to WorkManager, which keeps it across process restarts until
        // the network constraint is met.
        scheduler.enqueue(builder.build());
        return Unit.INSTANCE;
    }
}
