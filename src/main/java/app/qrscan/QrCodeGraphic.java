/*
 * Draws on a GraphicOverlay the box around the barcode that a QrCodeTracker last stored in
 * detection; the tracker adds, updates and removes this graphic while the overlay calls draw.
 * Paint colours rotate through COLORS, one step per new graphic.
 */
package app.qrscan;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alrenix.mobileapp.ui.camera.GraphicOverlay;
import com.google.android.gms.vision.barcode.Barcode;

/**
 * Graphic instance for rendering the bounding box of a detected barcode within an associated
 * graphic overlay view.
 */
public class QrCodeGraphic extends GraphicOverlay.Graphic {

    public static final int[] COLORS = new int[]{
            0,
            0,
            0,
    };

    public static int mCurrentColorIndex = 0;

    public Paint boxPaint;

    public Paint textPaint;

    public volatile Barcode detection;

    public QrCodeGraphic(GraphicOverlay overlay) {
        super(overlay);

        // The index is static, so all graphics share it: starting from 0, the first three graphics
        // get indices 1, 2 and 0, and then the cycle repeats.
        mCurrentColorIndex = (mCurrentColorIndex + 1) % COLORS.length;
        final int selectedColor = COLORS[mCurrentColorIndex];

        boxPaint = new Paint();
        boxPaint.setColor(selectedColor);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4.0f);

        textPaint = new Paint();
        textPaint.setColor(selectedColor);
        textPaint.setTextSize(36.0f);
    }

    /**
     * Draws the bounding box of the detected barcode on the supplied canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        // detection is volatile and written by the tracker; reading it once keeps this draw on one
        // barcode even if the tracker replaces it meanwhile.
        Barcode barcode = detection;
        if (barcode == null) {
            return;
        }

        // Draws the bounding box around the barcode.
        int xmin = Integer.MAX_VALUE;
        int ymin = Integer.MAX_VALUE;
        int xmax = Integer.MIN_VALUE;
        int ymax = Integer.MIN_VALUE;
        Point[] cps = barcode.cornerPoints;
        // With no corner points the rect keeps the MAX_VALUE and MIN_VALUE starting bounds.
        for (int i = 0; i < cps.length; i++) {
            xmin = Math.min(xmin, cps[i].x);
            xmax = Math.max(xmax, cps[i].x);
            ymin = Math.min(ymin, cps[i].y);
            ymax = Math.max(ymax, cps[i].y);
        }
        Rect rect = new Rect(xmin, ymin, xmax, ymax);

        RectF rectF = new RectF(rect);
        // x coordinates go through translateX, while y is only multiplied by the overlay's
        // heightScaleFactor.
        rectF.left = translateX(rectF.left);
        rectF.top *= overlay.heightScaleFactor;
        rectF.right = translateX(rectF.right);
        rectF.bottom *= overlay.heightScaleFactor;
        canvas.drawRect(rectF, boxPaint);
    }
}
