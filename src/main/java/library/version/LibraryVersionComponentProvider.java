/*
 * Factory that, on each c call, passes the Context the container returns for Context.class to the
 * extractor and pairs the result with the stored library name.
 */
package library.version;

import android.content.Context;

import g7.s_2;

/** Component factory that builds a {@link LibraryVersion} with the version read from the Context. */
public final class LibraryVersionComponentProvider implements g7.e {
  public final String libraryName;
  public final LibraryVersionComponents.VersionExtractor versionExtractor;

  public LibraryVersionComponentProvider(
      String libraryName, LibraryVersionComponents.VersionExtractor versionExtractor) {
    this.libraryName = libraryName;
    this.versionExtractor = versionExtractor;
  }

  @Override
  public final Object c(s_2 container) {
    Context context = container.a(Context.class);
    // A null version from the extractor makes the DefaultLibraryVersion constructor throw
    // NullPointerException.
    String version = versionExtractor.getVersion(context);
    return new DefaultLibraryVersion(libraryName, version);
  }
}
