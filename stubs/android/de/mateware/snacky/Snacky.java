package de.mateware.snacky;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Stand-in for the Snacky library (de.mateware.snacky:snacky), which no registry reachable here
 * serves. Written from the callers in this project: a builder that styles a Material Snackbar
 * (background, text and action colours, sizes and typefaces, a start icon, line count, duration).
 */
public final class Snacky {

    private Snacky() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private View view;
        private CharSequence text = "";
        private int duration = Snackbar.LENGTH_SHORT;
        private Integer backgroundColor;
        private Integer textColor;
        private Float textSize;
        private Typeface textTypeface;
        private int iconResId;
        private Integer actionTextColor;
        private Float actionTextSize;
        private Typeface actionTextTypeface;
        private int maxLines = -1;

        Builder() {
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder setTextSize(float size) {
            this.textSize = size;
            return this;
        }

        public Builder setTextTypeface(Typeface typeface) {
            this.textTypeface = typeface;
            return this;
        }

        public Builder setIcon(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setActionTextColor(int color) {
            this.actionTextColor = color;
            return this;
        }

        public Builder setActionTextSize(float size) {
            this.actionTextSize = size;
            return this;
        }

        public Builder setActionTextTypeface(Typeface typeface) {
            this.actionTextTypeface = typeface;
            return this;
        }

        public Builder setMaxLines(int maxLines) {
            this.maxLines = maxLines;
            return this;
        }

        /** Makes the Snackbar on the given view and applies the settings; the caller shows it. */
        public Snackbar build() {
            // Only a view given through setView can be used here. The library's Builder also takes
            // an activity (setActivity) and has preset styles such as success() and error(), which
            // this stub lacks.
            if (view == null) {
                throw new IllegalStateException("Snacky needs a view: call setView first");
            }
            Snackbar snackbar = Snackbar.make(view, text, duration);
            View snackbarView = snackbar.getView();
            if (backgroundColor != null) {
                snackbarView.setBackgroundColor(backgroundColor);
            }
            TextView textView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_text);
            if (textView != null) {
                if (textColor != null) {
                    textView.setTextColor(textColor);
                }
                if (textSize != null) {
                    textView.setTextSize(textSize);
                }
                if (textTypeface != null) {
                    textView.setTypeface(textTypeface);
                }
                if (maxLines > 0) {
                    textView.setMaxLines(maxLines);
                }
                if (iconResId != 0) {
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconResId, 0, 0, 0);
                    textView.setCompoundDrawablePadding(textView.getResources().getDimensionPixelOffset(
                            com.google.android.material.R.dimen.design_snackbar_padding_horizontal));
                }
            }
            TextView actionView = snackbarView.findViewById(com.google.android.material.R.id.snackbar_action);
            if (actionView != null) {
                if (actionTextColor != null) {
                    actionView.setTextColor(actionTextColor);
                }
                if (actionTextSize != null) {
                    actionView.setTextSize(actionTextSize);
                }
                if (actionTextTypeface != null) {
                    actionView.setTypeface(actionTextTypeface);
                }
            }
            return snackbar;
        }
    }
}
