package library.version;

import android.content.Context;

import g7.k_2;

/**
 * Provide factory methods to make a component that can be registered for fetching library versions.
 */
public final class LibraryVersionComponents {

  /** Returns a component that provides the given library name and version. */
  public static g7.b_2<?> create(
      String libraryName, String version) {
    // The value is built eagerly, so a null name or version throws when create is called, not when
    // the component is later used.
    DefaultLibraryVersion libraryVersion = new DefaultLibraryVersion(libraryName, version);
    g7.b_2.a_2 builder = g7.b_2.a(LibraryVersion.class);
    builder.e = 1;
    builder.f = new g7.a_2(libraryVersion);
    return builder.b();
  }

  /** Returns a component whose version is read from the Context when it is created. */
  public static g7.b_2<?> createFromContext(
      String libraryName, VersionExtractor<Context> versionExtractor) {
    // Nothing is checked here. The name and the extracted version are only validated when the
    // provider builds the value.
    g7.b_2.a_2 builder = g7.b_2.a(LibraryVersion.class);
    builder.e = 1;
    builder.a(k_2.a(Context.class));
    builder.f = new LibraryVersionComponentProvider(libraryName, versionExtractor);
    return builder.b();
  }

  /** Knows how to extract a version string from a Context. */
  public interface VersionExtractor<T> {
    /** Get the version for the library from the provided context. */
    String getVersion(Context context);
  }
}
