/*
 * Gives a Firebase messaging service Hilt field injection. The component is built lazily on first
 * request, and the service injects itself once in onCreate, before the base class's onCreate runs.
 */
package service;

import analytics.AnalyticsEntryPoint;
import com.google.firebase.messaging.FirebaseMessagingService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import io.solrerio.conferencingbooking.utils.fcm.MyFirebaseMessaging;

/** Base for MyFirebaseMessaging: creates its service component on first use and injects fields in onCreate. */
public abstract class BaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
    /**
     * volatile lets the double-checked locking below publish a fully built manager to other
     * threads.
     */
    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            ((AnalyticsEntryPoint) generatedComponent()).injectMyFirebaseMessaging((MyFirebaseMessaging) this);
        }
        super.onCreate();
    }

    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock, so two threads that both passed the first check
                // build only one manager.
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
