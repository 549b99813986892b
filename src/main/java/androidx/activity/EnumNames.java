package androidx.activity;

/**
 * The project's own helper giving the name of an ApiMessage level that is carried as an int
 * (INFO 1, WARNING 2, DIALOG 3, BANNER 4, ERROR 5, as AccountsStatusMapper numbers them).
 */
public final class EnumNames {

    private EnumNames() {
    }

    /** Name of the level with the given number; "null" for a number no level has. */
    public static String levelName(int level) {
        switch (level) {
            case 1:
                return "INFO";
            case 2:
                return "WARNING";
            case 3:
                return "DIALOG";
            case 4:
                return "BANNER";
            case 5:
                return "ERROR";
            default:
                return "null";
        }
    }
}
