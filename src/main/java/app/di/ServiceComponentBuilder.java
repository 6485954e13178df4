package app.di;

/**
 * Carries only the singleton component; services get no activity or retained parent here.
 */
public final class ServiceComponentBuilder {

    public final AppComponent singletonComponent;

    public ServiceComponentBuilder(AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
    }
}
