package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

/**
 * Builds the view model component for Hilt's view model factory from the singleton and retained
 * components. The saved state handle and lifecycle are not used by any view model here.
 */
public final class ViewModelFactoryProvider implements ViewModelComponentBuilder {

    public final AppComponent singletonComponent;
    public final ActivityRetainedComponent activityRetainedComponent;

    public ViewModelFactoryProvider(AppComponent singletonComponent, ActivityRetainedComponent activityRetainedComponent) {
        this.singletonComponent = singletonComponent;
        this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelFactoryProvider savedStateHandle(SavedStateHandle handle) {
        return this;
    }

    @Override
    public ViewModelFactoryProvider viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        return this;
    }

    @Override
    public ViewModelFactoriesModule build() {
        return new ViewModelFactoriesModule(singletonComponent, activityRetainedComponent);
    }
}
