/*
 * Holds the prompt's texts and its host activity in final fields that are set once and never
 * checked, so null values pass through unchanged.
 */
package prompt;

import androidx.fragment.app.FragmentActivity;

/** What the biometric prompt shows and where (BiometricPromptInvoker, UnlockInvoker). */
public final class BiometricPromptData {
    /**
     * The activity the prompt is shown over; holding it keeps a reference to that activity.
     */
    public final FragmentActivity activity;
    public final String promptTitle;
    public final String subtitle;
    public final String description;
    public final String negativeButtonText;

    public BiometricPromptData(FragmentActivity activity, String promptTitle, String subtitle, String description, String negativeButtonText) {
        this.activity = activity;
        this.promptTitle = promptTitle;
        this.subtitle = subtitle;
        this.description = description;
        this.negativeButtonText = negativeButtonText;
    }
}
