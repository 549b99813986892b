/*
 * Immutable value holding a user id and two timeouts, with field-by-field equality, a matching
 * hash and a readable string form.
 */
package actions;

import androidx.activity.StringBuilders;

import runtime.Checks;

public final class EasyScanContent {

    public final String userId;
    public final long timeoutInSeconds;
    public final int sessionTimeout;

    public EasyScanContent(String userId, long timeoutInSeconds, int sessionTimeout) {
        Checks.checkNotNull(userId, "userId");
        this.userId = userId;
        this.timeoutInSeconds = timeoutInSeconds;
        this.sessionTimeout = sessionTimeout;
    }

    @Override
    public final String toString() {
        return (StringBuilders.create("QrEasyScanContent(userId=")).append(this.userId).append(", timeoutInSeconds=").append(this.timeoutInSeconds).append(", sessionTimeout=").append(this.sessionTimeout).append(')').toString();
    }

    @Override
    public final int hashCode() {
        // Folds the fields as (userId hash × 31 + timeout hash) × 31 + sessionTimeout; with hashes
        // 1, 2 and 3 that is (31 + 2) × 31 + 3 = 1026.
        return Integer.hashCode(this.sessionTimeout) + ((Long.hashCode(this.timeoutInSeconds) + (this.userId.hashCode() * 31)) * 31);
    }

    @Override
    public final boolean equals(Object other) {
        // Two objects are equal when they are the same reference, or when the other is an instance
        // whose three fields all match.
        if (this != other) {
            if (other instanceof EasyScanContent) {
                EasyScanContent that = (EasyScanContent) other;
                if (Checks.areEqual(this.userId, that.userId)) {
                    if (this.timeoutInSeconds == that.timeoutInSeconds) {
                        if (this.sessionTimeout == that.sessionTimeout) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } else {
            return true;
        }
    }
}
