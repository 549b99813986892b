/*
 * Image-load hooks for the prepare, start and failure stages, each taking a placeholder or error
 * drawable. All default to doing nothing, so implementers override only what they need.
 */
package galledor;

import android.graphics.drawable.Drawable;

public interface DrawableCallback {
    default void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    default void onLoadStarted(Drawable placeHolderDrawable) {
    }

    default void onLoadFailed(Drawable errorDrawable) {
    }
}
