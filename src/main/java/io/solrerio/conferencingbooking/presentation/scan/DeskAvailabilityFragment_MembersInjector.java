package io.solrerio.conferencingbooking.presentation.scan;

import fb.a_2;

import io.solrerio.domain.model.preferences.SharedPreferencesStore;

import app.datetime.DateTimeHelper;

/**
 * Writes the sessions and dateFormatter fields directly, so both must stay visible to this
 * package.
 */
public final class DeskAvailabilityFragment_MembersInjector implements a_2<DeskAvailabilityFragment> {
  private final jd.a_2<SharedPreferencesStore> sessionsProvider;

  private final jd.a_2<DateTimeHelper> dateFormatterProvider;

  public DeskAvailabilityFragment_MembersInjector(jd.a_2<SharedPreferencesStore> sessionsProvider,
      jd.a_2<DateTimeHelper> dateFormatterProvider) {
    this.sessionsProvider = sessionsProvider;
    this.dateFormatterProvider = dateFormatterProvider;
  }

  /**
   * Every call returns a new injector, and nothing is cached.
   */
  public static a_2<DeskAvailabilityFragment> create(
      jd.a_2<SharedPreferencesStore> sessionsProvider,
      jd.a_2<DateTimeHelper> dateFormatterProvider) {
    return new DeskAvailabilityFragment_MembersInjector(sessionsProvider, dateFormatterProvider);
  }

  @Override
  public void injectMembers(DeskAvailabilityFragment instance) {
    // The providers are asked again on each call. Whether the same object comes back depends on
    // how each provider is scoped.
    injectSessions(instance, sessionsProvider.get());
    injectDateFormatter(instance, dateFormatterProvider.get());
  }

  public static void injectSessions(DeskAvailabilityFragment instance,
      SharedPreferencesStore sessions) {
    instance.sessions = sessions;
  }

  public static void injectDateFormatter(DeskAvailabilityFragment instance,
      DateTimeHelper dateFormatter) {
    instance.dateFormatter = dateFormatter;
  }
}
