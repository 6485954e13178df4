package app.di;

import analytics.AnalyticsEntryPoint;

/** Provides methods for dependency injection inside Services. */
public abstract class ServiceComponentBase implements

        mb.a_2,

        AnalyticsEntryPoint {
}
