/*
 * Describes one animated segment of type T: a start and end value, the frame where it starts and
 * an optional end frame, and either one interpolator or a separate x and y pair. getStartProgress
 * and getEndProgress turn those frames into fractions of the span between the composition's k and
 * l fields. Each is computed on first call and cached in a public field, and getEndProgress builds
 * on getStartProgress. Keyframes built without a composition report 0 and 1 without caching.
 */
package animation.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import h3.h_2;

public class Keyframe<T> {
  public final h_2 composition;
  public final T startValue;
  public T endValue;
  public final Interpolator interpolator;
  public final Interpolator xInterpolator;
  public final Interpolator yInterpolator;
  public final float startFrame;
  public Float endFrame;

  public float cachedStartValue = -3987645.8f;
  public float cachedEndValue = -3987645.8f;
  public int cachedStartColor = 784923401;
  public int cachedEndColor = 784923401;

  /**
   * Float.MIN_VALUE marks a progress as not yet computed, and the getters replace it on first
   * call. A value written here directly is returned as is.
   */
  public float startProgress = Float.MIN_VALUE;
  public float endProgress = Float.MIN_VALUE;

  public PointF startPathPoint = null;
  public PointF endPathPoint = null;


  public Keyframe(h_2 composition, T startValue, T endValue,
                  Interpolator interpolator, float startFrame, Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * Sets endFrame to null, so with a composition getEndProgress reports 1 regardless of the start.
   */
  public Keyframe(h_2 composition,
                  T startValue, T endValue,
                  Interpolator xInterpolator,
                  Interpolator yInterpolator,
                  float startFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = null;
  }

  public Keyframe(h_2 composition,
                  T startValue, T endValue,
                  Interpolator interpolator,
                  Interpolator xInterpolator,
                  Interpolator yInterpolator,
                  float startFrame,
                  Float endFrame) {
    this.composition = composition;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = interpolator;
    this.xInterpolator = xInterpolator;
    this.yInterpolator = yInterpolator;
    this.startFrame = startFrame;
    this.endFrame = endFrame;
  }

  /**
   * With no composition the progress getters return 0 and 1, and with no interpolators isStatic is
   * true.
   */
  public Keyframe(T value) {
    this.composition = null;
    this.startValue = value;
    this.endValue = value;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }

  public Keyframe(T startValue, T endValue) {
    this.composition = null;
    this.startValue = startValue;
    this.endValue = endValue;
    this.interpolator = null;
    this.xInterpolator = null;
    this.yInterpolator = null;
    this.startFrame = Float.MIN_VALUE;
    this.endFrame = Float.MAX_VALUE;
  }


  public final float getEndProgress() {
    // Returned without being stored, so endProgress keeps its marker value.
    if (composition == null) {
      return 1f;
    } else if (endProgress == Float.MIN_VALUE) {
      if (endFrame == null) {
        endProgress = 1f;
      } else {
        // Example: with k 0 and l 100, startFrame 25 and endFrame 75 give a start of 0.25 plus a
        // span of 50 / 100 = 0.5, so endProgress is 0.75.
        float startProgress = getStartProgress();
        float keyframeFrameDuration = endFrame - startFrame;
        float compositionDuration = composition.l - composition.k;
        float keyframeProgressDuration = keyframeFrameDuration / compositionDuration;
        endProgress = startProgress + keyframeProgressDuration;
      }
    }
    return endProgress;
  }

  public final float getStartProgress() {
    if (composition == null) {
      return 0f;
    } else if (startProgress == Float.MIN_VALUE) {
      // Example: startFrame 30 with k 10 and l 110 gives (30 - 10) / 100 = 0.2.
      startProgress = (startFrame - composition.k) / (composition.l - composition.k);
    }
    return startProgress;
  }

  /**
   * Whether this keyframe has no interpolators at all.
   */
  public final boolean isStatic() {
    return interpolator == null && xInterpolator == null && yInterpolator == null;
  }

  @Override public final String toString() {
    // Only the single interpolator is printed; the x and y interpolators are left out.
    return "Keyframe{" + "startValue=" + startValue +
        ", endValue=" + endValue +
        ", startFrame=" + startFrame +
        ", endFrame=" + endFrame +
        ", interpolator=" + interpolator +
        '}';
  }
}
