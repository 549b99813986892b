/*
 * Keeps the application context in a static field and, on initialize, starts a RootCheckCoroutine
 * in GlobalScope.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.GlobalScope;

@SuppressLint("StaticFieldLeak")
public final class AppContextHolder {

    public static final AppContextHolder INSTANCE = new AppContextHolder();
    public static Context appContext;
    public static final MutableLiveData<Boolean> isEnabled = new MutableLiveData<>();

    public final void initialize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        appContext = context;
        // launch returns at once and the coroutine is bound to no lifecycle, so code after
        // initialize cannot rely on its outcome. isEnabled holds no value until something posts
        // one.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, c) -> new RootCheckCoroutine().invoke(scope, c));
    }
}
