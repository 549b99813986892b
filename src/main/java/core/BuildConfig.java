package core;

/**
 * The app's build settings that MoreFragment reads: the names of the string resources that hold
 * the More tab's link titles and URLs, one pair per link (more_link_help_* in res/values).
 */
public final class BuildConfig {
    private BuildConfig() {
    }

    public static final String[] FEATURE_MORE_LINK_TITLES = {"more_link_help_title"};

    public static final String[] FEATURE_MORE_LINK_URLS = {"more_link_help_url"};
}
