/*
 * Checks SemanticVersion.parse and compareTo through the cmp helper: fields rank major, then
 * minor, then patch; a pre-release ranks below its release; and malformed strings raise
 * IllegalArgumentException.
 */
package app.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The app-version rule behind "outdated app" pushes (J31, J05). */
public class SemanticVersionTest {

  /**
   * compareTo is returned as is, so the asserts need exactly -1, 0 or 1, not merely the sign.
   */
  private static int cmp(String a, String b) {
    return SemanticVersion.parse(a).compareTo(SemanticVersion.parse(b));
  }

  @Test
  public void fieldsRankMajorThenMinorThenPatch() {
    assertEquals(-1, cmp("1.0.2", "1.0.3"));
    // Fields compare as numbers: 10 > 9, although "1.10" sorts before "1.9" as text.
    assertEquals(1, cmp("1.10.0", "1.9.9"));
    assertEquals(-1, cmp("1.9.9", "2.0.0"));
    assertEquals(0, cmp("1.0.2", "1.0.2"));
    assertEquals("1.2.3-rc.1", SemanticVersion.parse("1.2.3-rc.1").toString());
  }

  @Test
  public void releaseRanksAbovePreRelease() {
    assertEquals(1, cmp("1.0.0", "1.0.0-rc"));
    assertEquals(-1, cmp("1.0.0-rc", "1.0.0"));
    // rc ranks below rc.1: fewer identifiers rank lower.
    assertEquals(-1, cmp("1.0.0-rc", "1.0.0-rc.1"));
    assertEquals(1, cmp("1.0.0-rc.2", "1.0.0-rc.1"));
    assertEquals(0, cmp("1.0.0-rc.1", "1.0.0-rc.1"));
  }

  @Test
  public void malformedVersionsAreRefused() {
    // Covers null, empty, too few or too many fields, a non-numeric field, and an empty patch
    // field.
    for (String bad : new String[] {null, "1.0", "1.x.0", "1.0.0.0", "", "1.0.-rc"}) {
      try {
        SemanticVersion.parse(bad);
        fail("accepted " + bad);
      } catch (IllegalArgumentException expected) {
      }
    }
  }
}
