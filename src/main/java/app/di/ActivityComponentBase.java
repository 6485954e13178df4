package app.di;

import dagger.hilt.android.internal.managers.ViewComponentManager;

import io.solrerio.conferencingbooking.legacy.ui.ActivityInjector;
import io.solrerio.conferencingbooking.legacy.ui.views.emailverify.EmailVerifyActivityInjector;
import io.solrerio.conferencingbooking.legacy.ui.views.maintenance.MaintenanceActivityInjector;
import io.solrerio.conferencingbooking.legacy.ui.views.splash.SplashActivityInjector;
import io.solrerio.conferencingbooking.presentation.MainActivityInjector;
import io.solrerio.conferencingbooking.presentation.login.MultiOrgLoginInjector;
import io.solrerio.conferencingbooking.presentation.space.room.SpaceRoomDetailActivityComponent;

/** Provides methods for dependency injection inside Activities. */
public abstract class ActivityComponentBase implements

        dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.ActivityEntryPoint,
        dagger.hilt.android.internal.managers.FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        ViewComponentManager.ViewComponentBuilderEntryPoint,

        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.components.ActivityComponent,

        ActivityInjector,
        EmailVerifyActivityInjector,
        MaintenanceActivityInjector,
        SplashActivityInjector,
        MainActivityInjector,
        MultiOrgLoginInjector,
        SpaceRoomDetailActivityComponent {
}
