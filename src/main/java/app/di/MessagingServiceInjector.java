/*
 * Service-level component built by ServiceComponentBuilder. Its one injection copies a sessions
 * object from the app component's provider into the messaging service.
 */
package app.di;

import io.solrerio.conferencingbooking.utils.fcm.MyFirebaseMessaging;

public final class MessagingServiceInjector extends ServiceComponentBase {

    public final AppComponent singletonComponent;

    public MessagingServiceInjector(AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    @Override
    public final void injectMyFirebaseMessaging(MyFirebaseMessaging messagingService) {
        messagingService.sessions = singletonComponent.sessions.get();
    }
}
