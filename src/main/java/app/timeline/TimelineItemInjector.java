package app.timeline;

/** Injection entry point of the view component for the timeline views; they have no injected fields. */
public interface TimelineItemInjector {
}
