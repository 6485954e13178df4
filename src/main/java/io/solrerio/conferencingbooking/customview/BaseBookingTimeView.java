/*
 * ConstraintLayout base that has Hilt inject the CustomBookingTimeView subclass once, from
 * whichever constructor runs, using a per-view component built on first use.
 */
package io.solrerio.conferencingbooking.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class BaseBookingTimeView extends ConstraintLayout implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Created on the first generatedComponent call and reused on every later call.
   */
  public ViewComponentManager componentManager;

  public boolean injected;

  public BaseBookingTimeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The flag limits injection to one run per instance; the cast throws ClassCastException if
    // this is any subclass other than CustomBookingTimeView.
    if (!injected) {
      injected = true;
      ((BookingTimeViewInjector) generatedComponent()).inject((CustomBookingTimeView) this);
    }
  }

  public BaseBookingTimeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    if (!injected) {
      injected = true;
      ((BookingTimeViewInjector) generatedComponent()).inject((CustomBookingTimeView) this);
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
