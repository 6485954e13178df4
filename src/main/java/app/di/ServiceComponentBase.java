package app.di;

import analytics.AnalyticsEntryPoint;

/** Provides methods for dependency injection inside Services. */
public abstract class ServiceComponentBase implements

        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.components.ServiceComponent,

        AnalyticsEntryPoint {
}
