package app.review;

import android.app.Activity;
import android.content.SharedPreferences;

import app.approval.ApprovalQueue;

import com.alrenix.mobileapp.ui.home.HomeActivity;

/**
 * A finished session: counted in the SESSIONS_FINISHED_PREFS file (ReviewHolder.prefs, which
 * BaseActivity.resetAppData clears), and the store's review flow asked for, which
 * ReviewTaskHandler launches on the home screen that started the session's approval. The store
 * itself limits how often its dialog shows.
 */
public final class ReviewRequest {

    private ReviewRequest() {
    }

    public static void sessionFinished() {
        SharedPreferences prefs = ReviewHolder.prefs;
        prefs.edit().putInt("sessions_finished", prefs.getInt("sessions_finished", 0) + 1).apply();
        Activity home = ApprovalQueue.getInstance().activity;
        if (home instanceof HomeActivity) {
            ReviewHolder.manager.requestReviewFlow().addOnCompleteListener(new ReviewTaskHandler(home, 0));
        }
    }
}
