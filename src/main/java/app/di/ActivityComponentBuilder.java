package app.di;

/**
 * Holds the singleton and retained components an activity component is created from, and builds
 * it for Hilt's ActivityComponentManager.
 */
public final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {

    public final AppComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;

    public ActivityComponentBuilder(AppComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilder activity(android.app.Activity activity) {
        return this;
    }

    @Override
    public ActivityComponent build() {
        return new ActivityComponent(singletonComponent, activityRetainedComponent);
    }
}
