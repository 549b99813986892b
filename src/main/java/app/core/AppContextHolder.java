package app.core;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.coroutines.CoroutineBuilders;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.GlobalScope;

@SuppressLint("StaticFieldLeak")
public final class AppContextHolder {

    public static final AppContextHolder INSTANCE = new AppContextHolder();
    public static Context appContext;
    public static final MutableLiveData<Boolean> isEnabled = new MutableLiveData<>();

    /**
     * The static field keeps the passed context alive for the whole process. The check coroutine
     * runs on GlobalScope, tied to no lifecycle.
     */
    public final void initialize(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        appContext = context;
        CoroutineBuilders.launchWithDefaults(GlobalScope.INSTANCE, null, new RootCheckCoroutine(null), 3);
    }
}
