/*
 * Injects a MaintenanceActivityBase once its context exists. It casts the component to
 * MaintenanceActivityInjector and the base to MaintenanceActivity, so the base must be a
 * MaintenanceActivity or the cast throws.
 */
package io.solrerio.conferencingbooking.legacy.ui.views.maintenance;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

public final class MaintenanceContextListener implements OnContextAvailableListener {
    public final MaintenanceActivityBase activity;

    public MaintenanceContextListener(MaintenanceActivityBase maintenanceActivityBase) {
        this.activity = maintenanceActivityBase;
    }

    @Override
    public final void onContextAvailable(Context context) {
        MaintenanceActivityBase maintenanceActivityBase = this.activity;
        // Returns early after the first run. The flag is set before inject, so a nested callback
        // also exits.
        if (maintenanceActivityBase.injected) return;
        maintenanceActivityBase.injected = true;
        ((MaintenanceActivityInjector)maintenanceActivityBase.generatedComponent()).inject((MaintenanceActivity)maintenanceActivityBase);
    }
}
