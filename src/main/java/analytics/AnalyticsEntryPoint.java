package analytics;

import io.solrerio.conferencingbooking.utils.fcm.MyFirebaseMessaging;

/** Injects the messaging service's fields from the service component. */
public interface AnalyticsEntryPoint {
    void injectMyFirebaseMessaging(MyFirebaseMessaging messagingService);
}
