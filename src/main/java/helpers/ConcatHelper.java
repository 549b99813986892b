package helpers;

/**
 * String and hash helpers the generated toString()/hashCode() methods call (outlined
 * StringBuilder appends and the "(acc + field.hashCode()) * 31" step).
 */
public final class ConcatHelper {
    private ConcatHelper() {
    }

    public static StringBuilder newBuilder(String a, String b, String c, String d, String e) {
        StringBuilder builder = new StringBuilder(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
        builder.append(e);
        return builder;
    }

    public static void appendAll(StringBuilder builder, String a, String b, String c, String d) {
        builder.append(a);
        builder.append(b);
        builder.append(c);
        builder.append(d);
    }

    public static int addHash(String value, int acc, int multiplier) {
        return (acc + value.hashCode()) * multiplier;
    }
}
