/*
 * Process-wide holders for preferences and the review manager that ReviewTaskHandler reads.
 */
package app.review;

import android.content.SharedPreferences;

import com.google.android.play.core.review.ReviewManager;

public final class ReviewHolder {
    public static SharedPreferences prefs;
    public static ReviewManager manager;
}
