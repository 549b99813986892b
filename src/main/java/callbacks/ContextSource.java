package callbacks;

import androidx.activity.result.ActivityResultCallback;

import com.alrenix.mobileapp.ui.home.HomeActivity;

import timber.log.Timber;

/**
 * Answer to HomeActivity's POST_NOTIFICATIONS request (API 33+). Pushes are still received when
 * it is refused; only their notifications stay hidden, so nothing else changes here.
 */
public final class ContextSource implements ActivityResultCallback<Boolean> {

    public final HomeActivity activity;

    public ContextSource(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        Timber.d("POST_NOTIFICATIONS granted: " + granted);
    }
}
