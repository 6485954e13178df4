/*
 * Runs the room detail activity's one-time injection when that activity reports its context is
 * available, holding a reference to the activity it was made for.
 */
package io.solrerio.conferencingbooking.presentation.space.room;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class SpaceRoomDetailActivityInjectListener implements OnContextAvailableListener {
        public final SpaceRoomDetailActivityBase activity;

  public SpaceRoomDetailActivityInjectListener(SpaceRoomDetailActivityBase activity) {
    this.activity = activity;
  }

  @Override
  public final void onContextAvailable(Context context) {
    // The flag lives on the activity, so the listener does nothing if it fires again.
    if (!activity.injected) {
      activity.injected = true;
      ((SpaceRoomDetailActivityComponent) activity.generatedComponent()).inject((SpaceRoomDetailActivity) activity);
    }
  }
}
