/*
 * Injection entry point the schedule fragment base casts its component to.
 */
package io.solrerio.conferencingbooking.presentation.schedule;

public interface ScheduleFragmentComponent {
    void inject(ScheduleFragment fragment);
}
