/*
 * ContentBase variant with no data; INSTANCE offers one shared instance.
 */
package app.accounts2;

import androidx.fragment.app.ContentBase;

public final class EmptyContent extends ContentBase {

    public static final EmptyContent INSTANCE = new EmptyContent();

    public EmptyContent() {
        super(null);
    }
}
