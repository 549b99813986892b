/*
 * Wraps one object that each method casts to the type it needs, so which methods work depends on
 * the constructor used: isLoggable needs a MeasurementHost, provide needs a Provider, and the
 * no-argument form holds a new SdkViewState.
 */
package app.di;

import android.util.Log;

import analytics.service.MeasurementHost;

import app.auth2.SdkViewState;

import core.Delegate;
import core.DelegateWrapper;

import inject.Provider;

public final class DiDefaultProvider implements Provider {

  // Holds whatever the constructor was given; each method casts it to the type it needs.
  public final Object instance;

  public DiDefaultProvider(Object instance) {
    this.instance = instance;
  }

  public DiDefaultProvider() {
    this.instance = new SdkViewState();
  }

  public DiDefaultProvider(MeasurementHost host) {
    this.instance = host;
  }

  /**
   * The host's own flag is checked first, so Log.isLoggable is only consulted when logging is
   * enabled, and the result is true only if the tag's level also includes DEBUG.
   */
  public final boolean isLoggable() {
    return ((MeasurementHost) instance).isLoggingEnabled()
        && Log.isLoggable(((MeasurementHost) instance).getConfig().getLogTag(), Log.DEBUG);
  }

  @Override
  public final Object provide() {
    // The instance must be a Provider whose result is a Delegate, or these casts throw
    // ClassCastException.
    Object value = ((Provider) instance).provide();
    return new DelegateWrapper((Delegate) value);
  }

}
