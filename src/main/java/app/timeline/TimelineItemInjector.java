package app.timeline;

import io.solrerio.conferencingbooking.legacy.ui.views.calendar.timeline.TimelineViewUser;

/** TimelineView2 casts its generated component to this type to inject the view's sessions. */
public interface TimelineItemInjector {
  void inject(TimelineViewUser timelineViewUser);
}
