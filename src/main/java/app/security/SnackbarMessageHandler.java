/*
 * Shows queued ApiMessage items one at a time as indefinite snackbars on a view. showNextMessage
 * takes the next message and registers this handler on its snackbar, and onDismissed calls
 * showNextMessage again. Each dismissal therefore brings up the following message, until the queue
 * is empty or a message yields no snackbar. messageQueue and totalCount must be filled before the
 * first call.
 */
package app.security;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import com.efgbank.digitalkey.R;
import com.alrenix.mobileapp.model.ApiMessage;
import com.google.android.material.snackbar.Snackbar;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import de.mateware.snacky.Snacky;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

import androidx.core.view.ViewCompat;

public final class SnackbarMessageHandler extends Snackbar.Callback {

  public LinkedList<ApiMessage> messageQueue;
  /**
   * shownCount numbers the messages for the [n/total] prefix. totalCount stays 0 until assigned,
   * and the prefix appears only when it exceeds 1.
   */
  public int shownCount, totalCount;
  public Snackbar snackbar;
  public View view;

  public SnackbarMessageHandler(View view) {
    this.view = view;
    this.messageQueue = new LinkedList<>();
    this.shownCount = 0;
  }

  @Override
  public final void onDismissed(Snackbar dismissed, int event) {
    showNextMessage();
  }

  public final void showNextMessage() {
    // Nothing happens while the view is detached, so the chain stops once the view is gone.
    // shownCount rises even when poll returns null on an empty queue.
    if (ViewCompat.isAttachedToWindow(view)) {
      ApiMessage apiMessage = messageQueue.poll();
      shownCount += 1;
      snackbar = buildSnackbar(view, apiMessage, shownCount, totalCount);
      if (snackbar != null) {
        // Hand the snackbar to the shared manager so it gets shown, then register for its callbacks
        snackbar.show();
        snackbar.addCallback(this);
      }
    }
  }

  private static Snackbar buildSnackbar(View view, ApiMessage apiMessage, int shownCount, int totalCount) {
    Resources resources = view.getContext().getResources();
    int colorResId = R.color.colorMessageError;
    Snackbar snackbar = null;
    if (apiMessage != null) {
      // Lower-casing with Locale.ROOT keeps matching the same under any device locale. An unknown
      // level keeps the error color.
      switch (apiMessage.getLevel().toLowerCase(Locale.ROOT)) {
        case "info":
          colorResId = R.color.colorMessageInfo;
          break;
        case "warning":
          colorResId = R.color.colorMessageWarning;
          break;
        case "error":
          colorResId = R.color.colorMessageError;
          break;
      }
      // Only banner messages produce a snackbar. Any other type returns null, which ends the chain
      // and leaves the rest of the queue unshown.
      switch (apiMessage.getType().toLowerCase(Locale.ROOT)) {
        case "banner":
          String message = apiMessage.getMessage();
          if (totalCount > 1) {
            // For example, the second of three messages reads [2/3] followed by its text.
            message = String.format("[%s/%s] %s", shownCount, totalCount, apiMessage.getMessage());
          }
          Context context = view.getContext();
          Typeface typeface;
          if (!TextUtils.isEmpty("roboto_bold")) {
            Resources fontResources = context.getResources();
            try {
              // getIdentifier returns 0 for a missing font, which makes getFont throw. The error
              // is reported to Crashlytics and the default typeface is used.
              typeface = ResourcesCompat.getFont(context,
                fontResources.getIdentifier("roboto_bold".toLowerCase(), "font", context.getPackageName()));
            } catch (Resources.NotFoundException e) {
              FirebaseCrashlytics.getInstance().recordException(new Exception("Not found font with name: roboto_bold", e));
              typeface = null;
            }
          } else {
            typeface = null;
          }
          // The duration of -2 is Snackbar.LENGTH_INDEFINITE, so the snackbar stays until
          // dismissed, and that dismissal brings up the next message.
          snackbar = Snacky
            .builder()
            .setView(view)
            .setBackgroundColor(resources.getColor(colorResId))
            .setTextColor(resources.getColor(R.color.ftWhite))
            .setTextSize(15f)
            .setTextTypeface(typeface)
            .setText(message)
            .setIcon(R.drawable.snackbar_notification)
            .setActionTextColor(resources.getColor(R.color.ftWhite))
            .setActionTextSize(15f)
            .setActionTextTypeface(typeface)
            .setMaxLines(3)
            .setDuration(-2)
            .build();
          break;
      }
    }
    return snackbar;
  }
}
