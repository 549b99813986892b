package results;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.alrenix.mobileapp.ui.home.HomeActivity;

/**
 * Result callback of HomeActivity's loginLauncher and scanLauncher. Nothing in the app launches
 * either of them, so no result reaches this; what the lost callbacks did is not known.
 */
public final class LoginResultCallback implements ActivityResultCallback<ActivityResult> {

    public final HomeActivity activity;
    public final int kind;

    public LoginResultCallback(HomeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onActivityResult(ActivityResult result) {
    }
}
