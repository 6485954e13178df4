package io.solrerio.conferencingbooking.presentation.login;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * Injects {@link MultiOrgLoginActivity} once its context becomes available.
 */
public final class ActivityContextListener implements OnContextAvailableListener {
  public final MultiOrgLoginActivityBase activity;

  public ActivityContextListener(MultiOrgLoginActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    // Shares the injected flag with the activity, so a repeated context callback does not inject
    // twice.
    if (!activity.injected) {
      activity.injected = true;
      // Throws ClassCastException if the component does not implement MultiOrgLoginInjector.
      MultiOrgLoginInjector injector = (MultiOrgLoginInjector) activity.generatedComponent();
      // The cast only verifies the concrete activity type; nothing is passed to the injector.
      MultiOrgLoginActivity loginActivity = (MultiOrgLoginActivity) activity;
      injector.injectMultiOrgLoginActivity();
    }
  }
}
