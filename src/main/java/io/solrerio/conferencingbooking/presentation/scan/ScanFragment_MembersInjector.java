package io.solrerio.conferencingbooking.presentation.scan;

import fb.a_2;

import app.datetime.DateTimeHelper;

/**
 * Injects only dateFormatter, writing the field directly, so that field must stay visible to this
 * package.
 */
public final class ScanFragment_MembersInjector implements a_2<ScanFragment> {
  private final jd.a_2<DateTimeHelper> dateFormatterProvider;

  public ScanFragment_MembersInjector(jd.a_2<DateTimeHelper> dateFormatterProvider) {
    this.dateFormatterProvider = dateFormatterProvider;
  }

  public static a_2<ScanFragment> create(
      jd.a_2<DateTimeHelper> dateFormatterProvider) {
    return new ScanFragment_MembersInjector(dateFormatterProvider);
  }

  @Override
  public void injectMembers(ScanFragment instance) {
    // The provider is queried on every injectMembers call.
    injectDateFormatter(instance, dateFormatterProvider.get());
  }

  public static void injectDateFormatter(ScanFragment instance, DateTimeHelper dateFormatter) {
    instance.dateFormatter = dateFormatter;
  }
}
