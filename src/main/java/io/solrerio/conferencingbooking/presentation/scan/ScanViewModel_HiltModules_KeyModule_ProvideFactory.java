/*
 * Supplies ScanViewModel's string key as a Provider by delegating to KeyModule.provide. One shared
 * instance, created on first access of InstanceHolder, serves every create() call.
 */
package io.solrerio.conferencingbooking.presentation.scan;

import javax.inject.Provider;

public final class ScanViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ScanViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    String key = ScanViewModel_HiltModules.KeyModule.provide();
    // Throws if the provided key is null.
    dagger.internal.Preconditions.checkNotNullFromProvides(key);
    return key;
  }

  public static final class InstanceHolder {
    private static final ScanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScanViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
