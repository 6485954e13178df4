package app.di;

import io.solrerio.conferencingbooking.App;

/** Employing injection for the App class. */
public interface AppInjector {

    /**
     * Fills the application instance's injected members; it is called with the App itself.
     */
    void injectApp(App app);
}
