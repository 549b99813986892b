/*
 * ContentBase variant holding one text string, stored as given.
 */
package app.accounts2;

import androidx.fragment.app.ContentBase;

public final class TextContent extends ContentBase {

    public final String text;

    public TextContent(String text) {
        super(null);
        this.text = text;
    }
}
