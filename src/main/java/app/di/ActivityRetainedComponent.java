/*
 * Retained-scope component between the app component and activity components. It hands out one
 * retained lifecycle object and creates activity component builders that carry the app component
 * and itself.
 */
package app.di;

public final class ActivityRetainedComponent extends ActivityRetainedComponentBase {

    public final ActivityRetainedComponent activityRetainedComponent = this;
    public final AppComponent singletonComponent;

    public javax.inject.Provider<dagger.hilt.android.ActivityRetainedLifecycle> retainedProvider;

    public ActivityRetainedComponent(AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
        // CacheProvider creates a new object on every get(). Whether getActivityRetainedLifecycle() hands back one shared
        // instance depends on the wrapper applied here.
        retainedProvider = dagger.internal.DoubleCheck.provider(new CacheProvider<>());
    }

    @Override
    public final dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // DoubleCheck memoizes the first CacheProvider result, so every call on this component
        // returns the same RetainedLifecycleImpl.
        return retainedProvider.get();
    }

    @Override
    public final ActivityComponentBuilder activityComponentBuilder() {
        // A new builder on each call; each one builds a new ActivityComponent over the same two
        // parents.
        return new ActivityComponentBuilder(singletonComponent, activityRetainedComponent);
    }

    public static final class CacheProvider<T> implements javax.inject.Provider<T> {

        @Override
        @SuppressWarnings("unchecked")
        public final T get() {
            return (T) new dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl();
        }
    }
}
