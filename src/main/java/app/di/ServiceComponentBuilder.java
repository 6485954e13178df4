/*
 * Builds the service component for Hilt's service manager. service() ignores its argument, so each
 * build() yields a new MessagingServiceInjector tied only to the stored app component.
 */
package app.di;

public final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {

    public final AppComponent singletonComponent;

    public ServiceComponentBuilder(AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }

    @Override
    public ServiceComponentBuilder service(android.app.Service service) {
        return this;
    }

    @Override
    public MessagingServiceInjector build() {
        return new MessagingServiceInjector(singletonComponent);
    }
}
