/*
 * Path and graphics helpers: trimming a path to a moving window, measuring a matrix's scale,
 * resizing bitmaps and closing streams. Scratch PathMeasure, Path and float-array objects live in
 * thread-locals, so each thread reuses its own and threads never share them.
 */
package app.lottie.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PathMeasure;

import java.io.Closeable;

public final class PathUtils {

    public static final ThreadLocal<PathMeasure> pathMeasureLocal = new ThreadLocal() {
        @Override
        public final Object initialValue() {
            return new PathMeasure();
        }
    };

    public static final ThreadLocal<Path> pathLocal = new ThreadLocal<Path>() {
        @Override
        public final Path initialValue() {
            return new Path();
        }
    };

    public static final ThreadLocal<Path> tempPathLocal = new ThreadLocal<Path>() {
        @Override
        public final Path initialValue() {
            return new Path();
        }
    };

    public static final ThreadLocal<float[]> pointsLocal = new ThreadLocal<float[]>() {
        @Override
        public final float[] initialValue() {
            return new float[4];
        }
    };

    public static final float HALF_SQRT2 = (float) (Math.sqrt(2) / 2);

    /**
     * Replaces the contents of path with the part between startRatio and endRatio of its length,
     * shifted by offsetRatio and wrapping past the end to the start. With length 100, start 0.9,
     * end 0.2 and offset 0.5, the bounds sort to 20 and 90 and shift to 70 and 140, so the result
     * is the segment from 70 to the end plus the segment from 0 to 40.
     */
    public static void trimPath(Path path, float startRatio, float endRatio, float offsetRatio) {
        final PathMeasure pathMeasure = pathMeasureLocal.get();
        final Path path2 = pathLocal.get();
        final Path tmpPath = tempPathLocal.get();

        pathMeasure.setPath(path, false);
        final float length = pathMeasure.getLength();
        // A start of 1 with an end of 0, a path shorter than 1, or a window within 0.01 of the
        // whole length all leave path unchanged.
        if (startRatio == 1 && endRatio == 0) {
            return;
        }
        if (length < 1f || Math.abs(endRatio - startRatio - 1) < .01) {
            return;
        }

        final float start = length * startRatio;
        final float end = length * endRatio;
        float newStart = Math.min(start, end);
        float newEnd = Math.max(start, end);

        final float offset = offsetRatio * length;

        newStart += offset;
        newEnd += offset;

        // If the trim path has rotated around the path, we want to shift it back.
        if (newStart >= length && newEnd >= length) {
            newStart = MiscUtils.floorMod(newStart, length);
            newEnd = MiscUtils.floorMod(newEnd, length);
        }

        if (newStart < 0) {
            newStart = MiscUtils.floorMod(newStart, length);
        }
        if (newEnd < 0) {
            newEnd = MiscUtils.floorMod(newEnd, length);
        }

        if (newStart == newEnd) {
            path.reset();
            return;
        }

        // When wrapping left the start after the end, the start moves back one length so the
        // window crosses the origin. For example, 70 and 20 become -30 and 20; getSegment pins
        // that to 0 to 20, and the branch below adds 70 to the end.
        if (newStart >= newEnd) {
            newStart -= length;
        }

        path2.reset();
        pathMeasure.getSegment(newStart, newEnd, path2, true);

        if (newEnd > length) {
            tmpPath.reset();
            pathMeasure.getSegment(0, newEnd % length, tmpPath, true);
            path2.addPath(tmpPath);
        } else if (newStart < 0) {
            tmpPath.reset();
            pathMeasure.getSegment(newStart + length, length, tmpPath, true);
            path2.addPath(tmpPath);
        }

        path.set(path2);
    }

    /**
     * Checked exceptions from close are dropped while runtime exceptions still propagate; a null
     * argument does nothing.
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final RuntimeException rethrown) {
            throw rethrown;
        } catch (final Exception ignored) {
        }
    }

    /**
     * Maps a vector of length 1 through the matrix and returns its mapped length. The origin is
     * mapped too, so translation cancels out, and a uniform scale by 2 gives 2.
     */
    public static float getMatrixScale(Matrix matrix) {
        float[] points = pointsLocal.get();
        points[0] = 0;
        points[1] = 0;
        points[2] = HALF_SQRT2;
        points[3] = HALF_SQRT2;

        matrix.mapPoints(points);
        return (float) Math.hypot(points[2] - points[0], points[3] - points[1]);

    }

    /**
     * Returns the input when it already has the requested size. Otherwise it returns a filtered
     * scaled copy and recycles the input, so the caller must not use the original afterwards.
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, int bitmapWidth, int bitmapHeight) {
        if (bitmap.getWidth() == bitmapWidth && bitmap.getHeight() == bitmapHeight) {
            return bitmap;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                bitmap,
                bitmapWidth,
                bitmapHeight,
                true
        );
        bitmap.recycle();
        return scaledBitmap;
    }

    public static float getDisplayDensity() {
        return Resources.getSystem().getDisplayMetrics().density;
    }
}
