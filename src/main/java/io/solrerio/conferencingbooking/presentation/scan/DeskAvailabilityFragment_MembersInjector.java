/*
 * Fills DeskAvailabilityFragment's two injected fields, sessions and dateFormatter, from providers
 * kept for the injector's lifetime. injectMembers asks each provider for a value at call time, so
 * the provider's scope decides whether fragments share an instance. The static setters let a
 * caller assign one field directly without holding this object.
 */
package io.solrerio.conferencingbooking.presentation.scan;

import dagger.MembersInjector;

import io.solrerio.domain.model.preferences.SharedPreferencesStore;

import app.datetime.DateTimeHelper;

public final class DeskAvailabilityFragment_MembersInjector implements MembersInjector<DeskAvailabilityFragment> {
  private final javax.inject.Provider<SharedPreferencesStore> sessionsProvider;

  private final javax.inject.Provider<DateTimeHelper> dateFormatterProvider;

  public DeskAvailabilityFragment_MembersInjector(javax.inject.Provider<SharedPreferencesStore> sessionsProvider,
      javax.inject.Provider<DateTimeHelper> dateFormatterProvider) {
    this.sessionsProvider = sessionsProvider;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  public static MembersInjector<DeskAvailabilityFragment> create(
      javax.inject.Provider<SharedPreferencesStore> sessionsProvider,
      javax.inject.Provider<DateTimeHelper> dateFormatterProvider) {
    return new DeskAvailabilityFragment_MembersInjector(sessionsProvider, dateFormatterProvider);
  }

  @Override
  public void injectMembers(DeskAvailabilityFragment instance) {
    // Sessions is set before dateFormatter, and each provider's get() runs on every injection
    // rather than once at construction.
    injectSessions(instance, sessionsProvider.get());
    injectDateFormatter(instance, dateFormatterProvider.get());
  }

  public static void injectSessions(DeskAvailabilityFragment instance,
      SharedPreferencesStore sessions) {
    // A direct field write, so sessions must be accessible from this package in
    // DeskAvailabilityFragment.
    instance.sessions = sessions;
  }

  public static void injectDateFormatter(DeskAvailabilityFragment instance,
      DateTimeHelper dateFormatter) {
    instance.dateFormatter = dateFormatter;
  }
}
