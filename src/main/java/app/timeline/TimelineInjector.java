package app.timeline;

import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineView;

/** BaseTimelineView casts its generated component to this type to inject the view's sessions. */
public interface TimelineInjector {
  void inject(TimelineView timelineView);
}
