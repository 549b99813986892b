/*
 * Uploads one stored adaptive collection, picked by the id in the work input, then deletes local
 * data according to the outcome. doWork initializes the SDK, takes the service, repository and
 * Gson from SdkInitializer, then on the IO dispatcher loads the row from the shared adaptive
 * database, parses it and sends it as JSON. The Retrofit callback is bridged into the coroutine
 * with suspendCoroutine, so the worker's Result is whatever the callback resumes with.
 */
package com.alrenix.sdk.worker

import android.content.Context
import androidx.room.Room
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.adaptive.AdaptiveHelperKt.gson as adaptiveGson
import app.adaptive.AdaptiveHelperKt.loadCollection
import app.di.SdkComponent
import app.di.SdkInitializer
import data.DatabaseHolder
import com.alrenix.sdk.adaptive.db.AdaptiveDB
import com.alrenix.sdk.adaptive.model.AdaptiveCollection
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

class UploadAdaptiveCollectionWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        run {
            // Runs before the SdkInitializer getters below, which rely on it.
            SdkInitializer.initialize(applicationContext)
        }
        val service = (SdkInitializer.getDiProvider() as SdkComponent).alrenixService
        val adaptiveRepository = SdkInitializer.getAdaptiveHelper()
        val gson = SdkInitializer.getGson()

        return withContext(Dispatchers.IO) {
            // A missing key or a value not stored as a Long both yield -1L, which is then used for
            // the lookup and the deletions.
            val collectionIdUsedForUpload = inputData.keyValueMap["extra_adaptive_collection_id"] as? Long ?: -1L
            try {
                // The worker stays suspended until one callback branch resumes the continuation,
                // and each branch resumes exactly once. An exception thrown synchronously in this
                // block, such as from the database lookup, goes to the catch below.
                suspendCoroutine<Result> { continuation ->
                    // The adaptive database is opened on first use and kept afterwards
                    if (DatabaseHolder.adaptiveDb == null) {
                        DatabaseHolder.adaptiveDb =
                            Room.databaseBuilder(applicationContext, AdaptiveDB::class.java, "adaptive-database")
                                .fallbackToDestructiveMigration()
                                .build()
                    }
                    val db = DatabaseHolder.adaptiveDb
                        ?: throw UninitializedPropertyAccessException("lateinit property db has not been initialized")
                    val entity = db.analyticsDao().getByUid(collectionIdUsedForUpload)
                    // No stored row leaves collection null, and it is still serialized and sent.
                    val collection = entity?.let { adaptiveGson.fromJson(it.json, AdaptiveCollection::class.java) }
                    // True when loadCollection returns a collection equal to the one read here;
                    // with no row, it is true only if loadCollection also returns null.
                    val shouldDeleteAllFiles = loadCollection() == collection

                    service.sendAdaptiveObservations(
                        gson.toJson(collection)
                            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()),
                    ).enqueue(object : Callback<ResponseBody> {
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            if (t is HttpException) {
                                // Any 4xx code, e.g. 413, deletes and reports success so
                                // WorkManager does not run the work again; a 5xx code asks for a
                                // retry.
                                if (t.code() in 400..499) {
                                    // Client error: the collection is deleted instead of retried
                                    adaptiveRepository.deleteCollection(collectionIdUsedForUpload)
                                    continuation.resume(Result.success())
                                } else {
                                    continuation.resume(Result.retry())
                                }
                            }
                            // Any other failure (no network; the SDK's client hands HTTP errors on
                            // as IOExceptions) keeps the row for a later try.
                            else continuation.resume(Result.retry())
                        }

                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            // A matching current collection calls deleteOutdatedCollections for
                            // this id; otherwise only this id's collection is removed. Every
                            // response that reaches onResponse reports success, whatever its
                            // status code.
                            if (shouldDeleteAllFiles) {
                                adaptiveRepository.deleteOutdatedCollections(collectionIdUsedForUpload)
                            } else {
                                adaptiveRepository.deleteCollection(collectionIdUsedForUpload)
                            }
                            continuation.resume(Result.success())
                        }
                    })
                }
            } catch (t: Throwable) {
                // Failure ends this work request with no retry, unlike the retry results above.
                Result.failure()
            }
        }
    }
}
