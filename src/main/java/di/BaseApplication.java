package di;

import android.app.Application;

import androidx.annotation.CallSuper;

import app.di.AppComponent;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import io.solrerio.conferencingbooking.App;

/**
 * Base for App: holds the application's singleton component, which the activity, fragment and
 * service component managers reach through the application, and injects App once.
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {

    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(() -> new AppComponent(this));

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            ((AppComponent) generatedComponent()).injectApp((App) this);
        }
        super.onCreate();
    }
}
