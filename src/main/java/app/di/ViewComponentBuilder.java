package app.di;

/**
 * Holds the singleton and owning activity components that a view component is built from, and
 * builds it for Hilt's ViewComponentManager.
 */
public final class ViewComponentBuilder implements dagger.hilt.android.internal.builders.ViewComponentBuilder {

    public final AppComponent singletonComponent;
    public final ActivityComponent activityComponent;

    public ViewComponentBuilder(AppComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent, ActivityComponent activityComponent) {
        this.singletonComponent = singletonComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public ViewComponentBuilder view(android.view.View view) {
        return this;
    }

    @Override
    public CustomViewComponent build() {
        return new CustomViewComponent(singletonComponent, activityComponent);
    }
}
