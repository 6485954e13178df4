package analytics;

import io.solrerio.conferencingbooking.utils.fcm.MyFirebaseMessaging;

/** Injection entry point that the service component implements for the messaging service. */
public interface AnalyticsEntryPoint {
    void injectMyFirebaseMessaging(MyFirebaseMessaging messagingService);
}
