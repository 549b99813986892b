/*
 * A view model component whose map binds no keys, so Hilt finds no view model through it.
 */
package app.core;

import androidx.lifecycle.ViewModel;

import java.util.Collections;
import java.util.Map;

import javax.inject.Provider;

public final class EmptyViewModelMap extends ViewModelMapBase {

    @Override
    public final Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        return Collections.emptyMap();
    }
}
