/*
 * Keeps one of four unrelated groups of values in the same six Object fields, and kind records
 * which constructor filled them: 3 for resolver components, 2 for a chain of providers built from
 * an Android Context, and 1 or 0 for views of a layout. Readers must cast each field to match
 * kind. getModuleScope and getStorageContext cast components to ResolverComponents, so they suit
 * only kind 3. getRoot casts it to ConstraintLayout, so it suits only kinds 0 and 1.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import java.util.Objects;

import common.ScanResultFilter;
import di.CachedProviders;
import di.InstanceProvider;
import modules.ModuleScope;
import qualifiers.DefaultQualifiersDelegate;
import resolution.ResolverComponents;
import resolution.TypeParamResolver;
import runtime.Checks;
import storage.StorageContext;
import typing.TypeResolver;
import wiring.DependentProvider;

public final class AnonymousQrRequest {
    public final int kind;
    public final Object components;
    public final Object typeParameterResolver;
    public final Object delegateForDefaultTypeQualifiers;
    public final Object delegate;
    public final Object typeResolver;

    public AnonymousQrRequest(ResolverComponents components, TypeParamResolver typeParameterResolver,
        DefaultQualifiersDelegate delegateForDefaultTypeQualifiers) {
        // All three checks run before any field but kind is set, so a null argument throws before
        // anything is built.
        kind = 3;
        Checks.checkNotNull(components, "components");
        Checks.checkNotNull(typeParameterResolver, "typeParameterResolver");
        Checks.checkNotNull(delegateForDefaultTypeQualifiers, "delegateForDefaultTypeQualifiers");
        this.components = components;
        this.typeParameterResolver = typeParameterResolver;
        this.delegateForDefaultTypeQualifiers = delegateForDefaultTypeQualifiers;
        // delegate and delegateForDefaultTypeQualifiers hold the same object in kind 3.
        delegate = delegateForDefaultTypeQualifiers;
        // Every other field is assigned above, so the TypeResolver receives this object with only
        // typeResolver still unset.
        typeResolver = new TypeResolver(this, typeParameterResolver);
    }

    public final ModuleScope getModuleScope() {
        return ((ResolverComponents) components).moduleScope;
    }

    public final ConstraintLayout getRoot() {
        switch (kind) {
            case 0:
                return (ConstraintLayout) components;
            default:
                return (ConstraintLayout) components;
        }
    }

    public final StorageContext getStorageContext() {
        return ((ResolverComponents) components).storageContext;
    }

    public AnonymousQrRequest(Context context) {
        kind = 2;
        // components refers to this object itself, so the casts in getModuleScope,
        // getStorageContext and getRoot do not apply to kind 2.
        components = this;
        // A null context throws NullPointerException with this message before any provider is
        // created.
        Objects.requireNonNull(context, "instance cannot be null");
        typeParameterResolver = new InstanceProvider(context);
        delegateForDefaultTypeQualifiers = CachedProviders.of(ScanResultFilter.defaultProvider);
        // The two fields read here must already be assigned, because the UsernamelessQrFlow takes
        // them as its providers for the Context and the environment source.
        delegate = CachedProviders.of(new UsernamelessQrFlow(typeParameterResolver, delegateForDefaultTypeQualifiers));
        // typeResolver wraps the cached flow provider assigned just above, so delegate must be set
        // first.
        typeResolver = CachedProviders.of(new DependentProvider(delegate));
    }

    public AnonymousQrRequest(ConstraintLayout root, TextView firstText, TextView secondText,
        TextView thirdText, View view) {
        // Views go into fields named for resolver parts: the first text in delegate, the second in
        // typeParameterResolver, the third in delegateForDefaultTypeQualifiers and the plain view
        // in typeResolver.
        kind = 1;
        this.components = root;
        this.delegate = firstText;
        this.typeParameterResolver = secondText;
        delegateForDefaultTypeQualifiers = thirdText;
        this.typeResolver = view;
    }

    public AnonymousQrRequest(ConstraintLayout root, Barrier barrier, ImageView imageView,
        TextView textView, Guideline guideline) {
        // Here the barrier sits in typeParameterResolver, the image in
        // delegateForDefaultTypeQualifiers, the text in delegate and the guideline in
        // typeResolver.
        kind = 0;
        this.components = root;
        this.typeParameterResolver = barrier;
        delegateForDefaultTypeQualifiers = imageView;
        this.delegate = textView;
        this.typeResolver = guideline;
    }
}
