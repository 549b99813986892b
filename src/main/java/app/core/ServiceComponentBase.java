package app.core;

import adaptive.availability.PermissionResultCallback;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

// Entry points of the fragment level component.
public abstract class ServiceComponentBase
    implements
        FragmentComponent,
        PermissionResultCallback,
        DefaultViewModelFactories.FragmentEntryPoint,
        GeneratedComponent {}
