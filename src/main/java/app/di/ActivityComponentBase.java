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

        kb.a_2.a_3,
        dagger.hilt.android.internal.managers.f_2.a_2,
        ViewComponentManager.a_2,

        mb.a_2,

        ActivityInjector,
        EmailVerifyActivityInjector,
        MaintenanceActivityInjector,
        SplashActivityInjector,
        MainActivityInjector,
        MultiOrgLoginInjector,
        SpaceRoomDetailActivityComponent {
}
