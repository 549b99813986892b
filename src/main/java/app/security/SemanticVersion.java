/*
 * Parses major.minor.patch strings with an optional pre-release suffix and orders them. The
 * numbers are compared first, and a release ranks above any pre-release with the same numbers.
 */
package app.security;

public final class SemanticVersion implements Comparable<SemanticVersion> {
  public int major;
  public int minor;
  public int patch;
  public String preRelease;

  @Override
  public String toString() {
    // preRelease must be non-null; parse ensures this by setting it to empty when absent.
    String preReleaseDisplay = preRelease.isEmpty() ? "" : "-" + preRelease;
    return major + "." + minor + "." + patch + preReleaseDisplay;
  }


  /**
   * 1.2.3-beta.1 splits into 1, 2 and 3-beta.1, then into patch 3 and pre-release beta.1. A
   * missing part, a non-number, or a suffix such as +build on the patch throws
   * IllegalArgumentException.
   */
  public static SemanticVersion parse(String version) throws IllegalArgumentException {
    if (version == null) {
      throw new IllegalArgumentException("Invalid semantic version (null)");
    }
    SemanticVersion parsedVersion = new SemanticVersion();
    final String[] partsOne = version.split("\\.", 3);
    if (partsOne.length != 3) {
      throw new IllegalArgumentException("Invalid semantic version");
    }
    final String[] partsTwo = partsOne[2].split("-", 2);
    try {
      parsedVersion.major = Integer.parseInt(partsOne[0]);
      parsedVersion.minor = Integer.parseInt(partsOne[1]);
      parsedVersion.patch = Integer.parseInt(partsTwo[0]);
      if (partsTwo.length == 2) {
        parsedVersion.preRelease = partsTwo[1];
      } else {
        parsedVersion.preRelease = "";
      }
    } catch (Exception e) {
      throw new IllegalArgumentException("Invalid semantic version");
    }
    return parsedVersion;
  }

  @Override
  public int compareTo(SemanticVersion version) {
    // major
    if (this.major > version.major) {
      return 1;
    }
    if (this.major < version.major) {
      return -1;
    }
    // minor
    if (this.minor > version.minor) {
      return 1;
    }
    if (this.minor < version.minor) {
      return -1;
    }
    // patch
    if (this.patch > version.patch) {
      return 1;
    }
    if (this.patch < version.patch) {
      return -1;
    }
    // pre-release
    if (this.preRelease.isEmpty() && version.preRelease.isEmpty()) {
      return 0;
    }
    if (this.preRelease.isEmpty() && version.preRelease.length() > 0) {
      return 1;
    }
    if (this.preRelease.length() > 0 && version.preRelease.isEmpty()) {
      return -1;
    }
    // Pre-release strings compare character by character, not as numbers, so rc10 sorts below rc9.
    // When one is a prefix of the other, the shorter sorts first.
    int i = 0;
    while (i < this.preRelease.length() && i < version.preRelease.length()) {
      if (this.preRelease.charAt(i) > version.preRelease.charAt(i)) {
        return 1;
      }
      if (this.preRelease.charAt(i) < version.preRelease.charAt(i)) {
        return -1;
      }
      i++;
    }
    if (i == this.preRelease.length() && i == version.preRelease.length()) {
      return 0;
    }
    if (i == this.preRelease.length() && i < version.preRelease.length()) {
      return -1;
    }
    return 1;
  }
}
