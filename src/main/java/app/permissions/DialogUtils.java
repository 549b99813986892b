/*
 * Helpers for permission and dialog screens: building a themed alert dialog wired to click and
 * dismiss listeners, converting dp to pixels, building an app-settings intent and checking
 * permission state. The dialog's positive button always goes through ButtonClickListener kind 0,
 * and its dismiss listener is a kind-0 DismissListener with no action.
 */
package app.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;

import com.efgbank.digitalkey.R;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import kotlin.jvm.functions.Function2;

import runtime.Checks;

public final class DialogUtils {
    public static AlertDialog createAlertDialog(Context context, String title, String message, String positiveText, Function2 positiveCallback, String negativeText, Function2 negativeCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.FtAppTheme_Dialog_Alert).setTitle(title).setMessage(message).setPositiveButton(positiveText, new ButtonClickListener(positiveCallback, 0));
        // The negative button is added only when both its text and its callback are non-null. The
        // message variable is reused as that flag, which is safe here only because the dialog's
        // message was already set before it is overwritten.
        if ((!(negativeText != null) || !(negativeCallback != null)) ? false : true) {
            message = negativeText;
        } else {
            message = null;
        }
        if (message != null) {
            builder.setNegativeButton(negativeText, negativeCallback != null ? new ActionClickListener(negativeCallback, 0) : null);
        }
        // A null target makes this dismiss listener do nothing.
        builder.setOnDismissListener(new DismissListener(null, 0));
        AlertDialog create = builder.create();
        Checks.checkNotNullExpressionValue(create, "builder.create()");
        return create;
    }

    public static final int dpToPx(Context context, float dp) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so 2f dp on a screen with density 3.0 gives 6 px;
        // the cast to int truncates toward zero.
        return (int) TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
    }

    public static final Intent appSettingsIntent(Context context) {
        Checks.checkNotNullParameter(context, "<this>");
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    public static final boolean shouldShowRationale(Activity activity, String str) {
        boolean shouldShow = false;
        // 0 is PackageManager.PERMISSION_GRANTED, so a granted permission never needs a rationale.
        if (ContextCompat.checkSelfPermission(activity, str) != 0) {
            int sdk = Build.VERSION.SDK_INT;
            // No rationale for the notification permission below API 33; otherwise ask the level-specific check
            if (sdk < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", str) ? false
                    : ActivityCompat.shouldShowRequestPermissionRationale(activity, str)) {
                shouldShow = true;
            }
        }
        return shouldShow;
    }

    public static final boolean isPermissionGranted(Context context, String str) {
        Checks.checkNotNullParameter(context, "<this>");
        if (ContextCompat.checkSelfPermission(context, str) == 0) {
            return true;
        }
        return false;
    }
}
