package util;

import java.util.Arrays;

/**
 * Overwrites a PIN's characters once it is no longer needed, so the secret does not linger in
 * memory (clear and wipe do the same).
 */
public final class CharArrays {

  private CharArrays() {
  }

  public static void clear(char[] chars) {
    if (chars != null) {
      Arrays.fill(chars, '\u0000');
    }
  }

  public static void wipe(char[] chars) {
    clear(chars);
  }
}
