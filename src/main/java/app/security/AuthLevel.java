/*
 * Holds an assurance level, either given directly or counted from the colon-separated parts of an
 * ACR value string.
 */
package app.security;

public final class AuthLevel {

    public int level;

    public AuthLevel(int loa) {
        this.level = loa;
    }

    public AuthLevel(String acrValues) {
        // split drops trailing empty strings. "a" gives 1, "a:b" gives 2 and "a:b:c" gives 3,
        // while "::" gives 0, which the default also maps to 3.
        int ladLength = acrValues.split(":").length;
        switch (ladLength) {
            case 1:
                this.level = 1;
                break;
            case 2:
                this.level = 2;
                break;
            default:
                this.level = 3;
        }
    }
}
