/*
 * Static helpers for animation code: integer floor-modulo, clamping, point addition and adding a
 * layer to a key-path search result.
 */
package app.lottie.util;

import android.graphics.PointF;

import app.content.KeyPathElement;
import app.model.KeyPath;

import java.util.List;

public final class MiscUtils {

  public static final PointF tmpPoint = new PointF();

  /**
   * Both arguments are truncated to int before the modulo, so fractional parts are dropped, and
   * the result takes the sign of y. For example, floorMod(-30.5, 100) works on -30 and gives 70.
   */
  public static int floorMod(float x, float y) {
    return floorMod((int) x, (int) y);
  }

  public static float clamp(float number, float min, float max) {
    return Math.max(min, Math.min(max, number));
  }

  private static int floorMod(int x, int y) {
    return x - (y * floorDiv(x, y));
  }

  /**
   * Worked case: x = -1, y = 3 gives r = 0 from truncation. The signs differ and 0 * 3 != -1, so r
   * becomes -1.
   */
  private static int floorDiv(int x, int y) {
    int r = x / y;
    // if the signs are different and modulo not zero, round down
    if ((x ^ y) < 0 && (r * y != x)) {
      r--;
    }
    return r;
  }

  public static int clampAlpha(int alpha) {
    return (Math.max(0, Math.min(255, alpha)));
  }

  public static PointF addPoints(PointF p1, PointF p2) {
    return new PointF(p1.x + p2.x, p1.y + p2.y);
  }

  /**
   * Adds the child key path, extended by the layer's name and resolved to that layer, only when
   * the parent path matches that name at the given depth.
   */
  public static void addLayerIfMatches(
          KeyPath parent, int depth, List<KeyPath> accumulator, KeyPath childPath, KeyPathElement layer
  ) {
    if (parent.matches(layer.getName(), depth)) {
      accumulator.add(childPath.addKey(layer.getName()).resolve(layer));
    }
  }
}
