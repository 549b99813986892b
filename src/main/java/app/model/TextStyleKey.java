/*
 * Immutable key that describes a text style by item list, kind character, scale, family and label.
 * Its hash uses only the kind, label and family, so keys that differ only in items or scale hash
 * alike.
 */
package app.model;

import java.util.List;

import shapes.StyleItem;

import hashing.ConcatHelper;

public final class TextStyleKey {
    public final List<StyleItem> items;
    public final char kind;
    public final double scale;
    public final String family;
    public final String label;

    public TextStyleKey(List items, char kind, double scale, String family, String label) {
        this.items = items;
        this.kind = kind;
        this.scale = scale;
        this.family = family;
        this.label = label;
    }

    @Override
    public final int hashCode() {
        return hash(this.kind, this.label, this.family);
    }

    // Combines the character and both strings into a single hash code
    public static int hash(char c, String first, String second) {
        // The kind times 31 and the label go through hashCombine, and the family's hash is added
        // to that result, so a null family throws NullPointerException.
        int partial = ConcatHelper.hashCombine(first, c * 31, 31);
        return second.hashCode() + partial;
    }
}
