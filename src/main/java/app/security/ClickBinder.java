package app.security;

import android.view.View;

import adaptive.availability.ActionClickListener;

import functions.NoArgFunction;
import lang.Unit;

public final class ClickBinder {
  public static final void setOnClickAction(View view, NoArgFunction<Unit> action) {
    // Replaces any click listener already set on view.
    view.setOnClickListener(new ActionClickListener(action, 12));
  }
}
