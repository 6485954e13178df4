package app.di;

public final class ActivityRetainedComponent extends ActivityRetainedComponentBase {

    public final ActivityRetainedComponent activityRetainedComponent = this;
    public final AppComponent singletonComponent;

    public jd.a_2<gb.a_2> retainedProvider;

    public ActivityRetainedComponent(AppComponent singletonComponent) {
        this.singletonComponent = singletonComponent;
        // CacheProvider creates a new object on every get(). Whether a() hands back one shared
        // instance depends on the wrapper applied here.
        retainedProvider = dagger.internal.a_2.a(new CacheProvider<>());
    }

    @Override
    public final gb.a_2 a() {
        return retainedProvider.get();
    }

    @Override
    public final ActivityComponentBuilder b() {
        return new ActivityComponentBuilder(singletonComponent, activityRetainedComponent);
    }

    public static final class CacheProvider<T> implements jd.a_2<T> {

        /**
         * Unchecked cast: T is erased, so a wrong T fails only where the caller uses the result.
         */
        @Override
        @SuppressWarnings("unchecked")
        public final T get() {
            return (T) new kb.d_2();
        }
    }
}
