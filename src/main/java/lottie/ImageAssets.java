/*
 * Keeps image assets by id together with an image folder, an optional delegate and the application
 * context of the hosting view, and swaps bitmaps into those assets under one lock.
 */
package lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import lottiecore.ImageAsset;
import lottiecore.ImageAssetDelegate;

import java.util.Map;

public final class ImageAssets {

    /**
     * Static, so bitmap updates from every instance are serialized on the same monitor.
     */
    public static final Object lock = new Object();

    public final Map<String, ImageAsset> images;
    public final String imageFolder;
    public final Context appContext;

    public ImageAssetDelegate delegate;

    public ImageAssets(final Drawable.Callback callback, final String imageFolder,
                       final ImageAssetDelegate delegate,
                       final Map<String, ImageAsset> images) {
        // Adds a trailing slash so file names can be appended directly, e.g. images becomes
        // images/ while images/ is kept; a null or empty folder is stored as given.
        if (!TextUtils.isEmpty(imageFolder) && imageFolder.charAt(imageFolder.length() - 1) != '/') {
            this.imageFolder = imageFolder + '/';
        } else {
            this.imageFolder = imageFolder;
        }
        this.images = images;
        this.delegate = delegate;
        if (!(callback instanceof View)) {
            appContext = null;
            return;
        }
        final View view = (View) callback;
        appContext = view.getContext().getApplicationContext();
    }

    /**
     * Throws NullPointerException if id is not a key of images.
     */
    public final Bitmap updateBitmap(final String id, final Bitmap bitmap) {
        synchronized (lock) {
            images.get(id).bitmap = bitmap;
            return bitmap;
        }
    }
}
