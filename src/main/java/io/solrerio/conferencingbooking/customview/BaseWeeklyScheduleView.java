/*
 * ConstraintLayout base that asks Hilt to inject the WeeklyScheduleView subclass during
 * construction, using a per-view component built on first use.
 */
package io.solrerio.conferencingbooking.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class BaseWeeklyScheduleView extends ConstraintLayout implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  public ViewComponentManager componentManager;

  public boolean injected;

  public BaseWeeklyScheduleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The flag limits injection to one run per instance; the cast throws ClassCastException for
    // any subclass other than WeeklyScheduleView.
    if (!injected) {
      injected = true;
      ((WeeklyScheduleInjector) generatedComponent()).inject((WeeklyScheduleView) this);
    }
  }

  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      componentManager = new ViewComponentManager(this, false);
    }
    return componentManager.generatedComponent();
  }
}
