/*
 * Holds font state for a drawable: the asset manager from the hosting view's context, two maps and
 * a font file extension that defaults to .ttf.
 */
package lottie;

import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.widget.k_2;

import java.util.HashMap;

import app.lottie.util.Logger2;

public final class FontAssets {
    public final AssetManager assets;
    public final k_2 fontProviders = new k_2();
    public final HashMap fontMap = new HashMap<>();
    public final HashMap<String, String> fontFamilies = new HashMap<>();
    public String extension = ".ttf";

    public FontAssets(Drawable.Callback callback) {
        // A callback that is not a View gives no context, so assets stays null after the warning.
        if (!(callback instanceof View)) {
            Logger2.warning("LottieDrawable must be inside of a view for images to work.");
            assets = null;
            return;
        }
        final View view = (View) callback;
        assets = view.getContext().getAssets();
    }
}
