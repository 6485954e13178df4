/*
 * Holds the two Hilt module pieces that register ScanViewModel: BindsModule maps it to the
 * ViewModel type, and KeyModule supplies its string key.
 */
package io.solrerio.conferencingbooking.presentation.scan;

import androidx.lifecycle.ViewModel;

public final class ScanViewModel_HiltModules {
  private ScanViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ScanViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The key is ScanViewModel's fully qualified class name.
     */
    public static String provide() {
      return "io.solrerio.conferencingbooking.presentation.scan.ScanViewModel";
    }
  }
}
