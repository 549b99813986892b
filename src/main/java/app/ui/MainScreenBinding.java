/*
 * Holds either the eight views of a main screen layout or the parts of a Remote Config realtime
 * client, in eight shared Object fields, and nothing records which constructor ran. The view
 * constructor stores one view per field under a matching name. The other constructor builds a
 * ConfigRealtimeHttpClient into coordinatorLayout and keeps its inputs in the remaining fields
 * under unrelated names. Callers must know how an instance was made before casting any field.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.FirebaseApp;

public final class MainScreenBinding {
    public final Object rootView;

    public final Object appBarLayout;

    public final Object coordinatorLayout;

    public final Object contentView;

    public final Object motionLayout;

    public final Object menuButton;

    public final Object recyclerView;

    public final Object titleView;

    /**
     * This is the only non-final field. The view constructor leaves it null.
     */
    public FirebaseInstallationsApi installationsClient;

    public MainScreenBinding(FirebaseApp firebaseApp, FirebaseInstallationsApi fidClient,
                             com.google.firebase.remoteconfig.internal.ConfigFetchHandler fetchHandler, AnalyticsConnector analyticsConnector,
                             Context context, String firebaseNamespace, com.google.firebase.remoteconfig.internal.ConfigMetadataClient configCacheClient,
                             ScheduledExecutorService executorService) {
        // The set is created before the client because the call below passes it in. rootView keeps
        // the reference created here.
        rootView = new LinkedHashSet<>();
        // Firebase Remote Config's realtime client, merged into this class by the shrinker (no
        // project code calls this constructor). This library version takes the activated-config
        // cache where the older one took the analytics connector; none is at hand here.
        coordinatorLayout = new com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient(firebaseApp, fidClient, fetchHandler,
                null, context, firebaseNamespace, (Set) rootView, configCacheClient, executorService);
        // Field names do not describe the values stored from here on. For example, motionLayout
        // holds the Context, menuButton the namespace string, and titleView the executor.
        contentView = firebaseApp;
        appBarLayout = fetchHandler;
        installationsClient = fidClient;
        motionLayout = context;
        menuButton = firebaseNamespace;
        recyclerView = configCacheClient;
        titleView = executorService;
    }

    /**
     * Every argument is stored as given, with no lookups and no null checks.
     */
    public MainScreenBinding(CoordinatorLayout rootView, AppBarLayout appBarLayout,
        CoordinatorLayout coordinatorLayout, View contentView,
        MotionLayout motionLayout, ImageButton menuButton,
        RecyclerView recyclerView, TextView titleView) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.contentView = contentView;
        this.motionLayout = motionLayout;
        this.menuButton = menuButton;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
    }
}
