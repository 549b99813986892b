/*
 * Wires a Kotlin no-argument action to a view as its click listener through ActionClickListener.
 */
package app.security;

import android.view.View;

import adaptive.availability.ActionClickListener;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class ClickBinder {
  public static final void setOnClickAction(View view, Function0<Unit> action) {
    view.setOnClickListener(new ActionClickListener(action, 12));
  }
}
