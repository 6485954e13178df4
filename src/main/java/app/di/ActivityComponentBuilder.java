package app.di;

/**
 * Holds the singleton and retained components an activity component is created from. It builds
 * nothing itself.
 */
public final class ActivityComponentBuilder {

    public final AppComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;

    public ActivityComponentBuilder(AppComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }
}
