package app.di;

/**
 * Holds the singleton and owning activity components that a view component is built from.
 */
public final class ViewComponentBuilder {

    public final AppComponent singletonComponent;
    public final ActivityComponent activityComponent;

    public ViewComponentBuilder(AppComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }
}
