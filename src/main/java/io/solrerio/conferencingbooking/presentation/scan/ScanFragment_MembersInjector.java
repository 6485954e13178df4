/*
 * Sets ScanFragment's one injected field, dateFormatter, pulling a value from its provider each
 * time injectMembers runs. The static setter lets a caller assign the field directly.
 */
package io.solrerio.conferencingbooking.presentation.scan;

import dagger.MembersInjector;

import app.datetime.DateTimeHelper;

public final class ScanFragment_MembersInjector implements MembersInjector<ScanFragment> {
  private final javax.inject.Provider<DateTimeHelper> dateFormatterProvider;

  public ScanFragment_MembersInjector(javax.inject.Provider<DateTimeHelper> dateFormatterProvider) {
    this.dateFormatterProvider = dateFormatterProvider;
  }

  public static MembersInjector<ScanFragment> create(
      javax.inject.Provider<DateTimeHelper> dateFormatterProvider) {
    return new ScanFragment_MembersInjector(dateFormatterProvider);
  }

  @Override
  public void injectMembers(ScanFragment instance) {
    injectDateFormatter(instance, dateFormatterProvider.get());
  }

  public static void injectDateFormatter(ScanFragment instance, DateTimeHelper dateFormatter) {
    // A direct field write, so dateFormatter must not be private in ScanFragment.
    instance.dateFormatter = dateFormatter;
  }
}
