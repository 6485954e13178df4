/*
 * Declares the single member-injection entry point for MaintenanceActivity.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.maintenance;

public interface MaintenanceActivityInjector {
    void inject(MaintenanceActivity activity);
}
