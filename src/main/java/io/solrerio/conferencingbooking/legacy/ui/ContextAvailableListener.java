/*
 * Listener that injects the BaseActivity2 as a BaseActivity through its component once the
 * activity's Context becomes available.
 */
package io.solrerio.conferencingbooking.legacy.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class ContextAvailableListener implements OnContextAvailableListener {
  public final BaseActivity2 activity;

  public ContextAvailableListener(BaseActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    // Checks and sets the activity's own flag, so a repeat callback does nothing.
    if (!activity.injected) {
      activity.injected = true;
      ((ActivityInjector) activity.generatedComponent()).inject((BaseActivity) activity);
    }
  }
}
