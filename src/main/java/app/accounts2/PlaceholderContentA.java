package app.accounts2;

import androidx.fragment.app.ContentBase;

/**
 * A short activation code (EnrollAccount's ShortCodeContent), as the user reads it.
 */
public final class PlaceholderContentA extends ContentBase {

    public final String code;

    public PlaceholderContentA(String code) {
        super(null);
        this.code = code;
    }
}
