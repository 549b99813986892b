/*
 * Single-element arrays of keys named for learn-more entries and their URL, plus an Integer
 * default of 0.
 */
package app.core;

public final class LearnMoreConfig {
    public static final String[] LEARN_MORE_KEYS = new String[]{"learn_more"};
    public static final String[] LEARN_MORE_URL_KEYS = new String[]{"learn_more_url"};
    public static final Integer defaultValue = 0;

}
