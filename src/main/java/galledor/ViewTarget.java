/*
 * Adds the target view to DrawableCallback, so the code running an image load can reach the view
 * it updates.
 */
package galledor;

import android.view.View;

public interface ViewTarget<T extends View> extends DrawableCallback {
    T getView();
}
