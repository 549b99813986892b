/*
 * Holds either device and build strings or the three views of a version layout, in shared Object
 * fields tagged by kind. getLayout casts layout to LinearLayout, so it suits only instances made
 * by the four-argument constructor.
 */
package app.ui;

import android.os.Build;
import android.widget.LinearLayout;
import android.widget.TextView;

import runtime.Checks;

public final class AppVersionInfo {
  public final int kind;

  // Holds the Android release string when built by the no-argument constructor.
  public final Object layout;

  public final Object appVersionText;

  public final Object buildInfo;

  public AppVersionInfo() {
    final String buildAndroidVersion = Build.VERSION.RELEASE;
    kind = 2;
    // A null release string throws here, before any field other than kind is assigned.
    Checks.checkNotNull(buildAndroidVersion, "buildAndroidVersion");
    layout = buildAndroidVersion;
    appVersionText = "3.0.8-beta";
    buildInfo = "1166";
  }

  public final LinearLayout getLayout() {
    switch (kind) {
      case 0:
        return (LinearLayout) layout;
      default:
        return (LinearLayout) layout;
    }
  }

  /**
   * kind comes from the caller, unlike the other constructor, which fixes it at 2.
   */
  public AppVersionInfo(final LinearLayout layout,
                        final TextView appVersion,
                        final TextView buildInfo,
                        final int kind) {
    this.kind = kind;
    this.layout = layout;
    this.appVersionText = appVersion;
    this.buildInfo = buildInfo;
  }
}
