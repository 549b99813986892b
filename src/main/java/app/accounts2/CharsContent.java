/*
 * ContentBase variant carrying a char array, stored as given without copying.
 */
package app.accounts2;

import androidx.fragment.app.ContentBase;

public final class CharsContent extends ContentBase {

    public final char[] chars;

    public CharsContent(char[] chars) {
        super(null);
        this.chars = chars;
    }
}
