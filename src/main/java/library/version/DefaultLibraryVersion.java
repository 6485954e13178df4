/*
 * Holds a non-null library name and version, and compares equal to any LibraryVersion with the
 * same two strings, with a hash built from both.
 */
package library.version;

/** Immutable library name and version pair. */
public final class DefaultLibraryVersion extends LibraryVersion {
  public final String libraryName;
  public final String version;

  public DefaultLibraryVersion(String libraryName, String version) {
    // Each field is checked before it is set, so a null name throws before the version is looked
    // at.
    if (libraryName == null) {
      throw new NullPointerException("Null libraryName");
    }
    this.libraryName = libraryName;
    if (version == null) {
      throw new NullPointerException("Null version");
    }
    this.version = version;
  }

  @Override
  public final String libraryName() {
    return libraryName;
  }

  @Override
  public final String version() {
    return version;
  }

  @Override
  public final boolean equals(Object o) {
    boolean result = true;
    if (o == this) {
      return true;
    }
    // Compares through the accessors, so any LibraryVersion with equal name and version counts as
    // equal.
    if (o instanceof LibraryVersion) {
      LibraryVersion other = (LibraryVersion) o;
      String otherName = other.libraryName();
      return !libraryName.equals(otherName) || !version.equals(other.version()) ? false : result;
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // XORs the name hash with a fixed constant, multiplies by 1000003, then XORs in the version
    // hash, so equal name and version give equal hashes, as equals requires.
    return (libraryName.hashCode() ^ 0xf4243) * 1000003 ^ version.hashCode();
  }

  @Override
  public final String toString() {
    return androidx.concurrent.futures.b_2.g(new StringBuilder("LibraryVersion{libraryName=").append(libraryName)
        .append(", version="), version, "}");
  }
}
