/*
 * ContentBase variant that adds no state; only its type tells it apart.
 */
package app.accounts2;

import androidx.fragment.app.ContentBase;

public final class PlaceholderContentB extends ContentBase {
}
