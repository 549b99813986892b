package app.approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.permissions.ForegroundTracker;
import app.security.LocaleHelper;

import com.alrenix.mobileapp.ui.approve.ApproveActivity;

import enums.IntHashing;

import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Queue for holding pending approvals for accounts, and presenting approvals.
 *
 * For every user ID, this queue allows for <b>at most</b> one pending approval <b>at a time</b>,
 * thus preventing showing duplicate approval activities for the same user ID.
 */
public final class ApprovalQueue {

    /**
     * Process-wide instance, created on the first getInstance() call.
     */
    public static ApprovalQueue instance;

    /**
     * Holds the latest accepted approval per user ID. A queued entry is started only if its
     * session ID still matches the entry here.
     */
    public HashMap<String, PendingApproval> sessions = new HashMap<>();

    /**
     * May still hold entries that were superseded in sessions; startApproval() drops those when it
     * reaches them.
     */
    public ArrayDeque<PendingApproval> queue = new ArrayDeque<>();

    /**
     * The approval whose activity was launched. While it is non-null, startApproval() starts
     * nothing else.
     */
    public PendingApproval current = null;

    public Handler handler = null;

    public Activity activity = null;

    public static ApprovalQueue getInstance() {
        if (instance == null) {
            instance = new ApprovalQueue();
        }
        return instance;
    }

    /**
     * Enqueues a {@link PendingApproval} to be processed later.
     * <p>
     * Simply queues up {@code pending} if there is no already pending approval for its user;
     * otherwise, depending on {@code pending.forced} and its session ID, it
     * might replace the current approval and put {@code pending} at the head of the queue,
     * or not do anything.
     *
     * @param pending The {@link PendingApproval} to enqueue.
     * @return Whether {@code pending} was enqueued.
     */
    public synchronized boolean enqueue(PendingApproval pending) {
        // An approval with no account, or one already expired, is refused and leaves the queue and
        // sessions untouched.
        if (pending.account == null
                || pending.isExpired()) {
            return false;
        }
        final String userId = pending.account.getUserId();
        PendingApproval existing = sessions.get(userId);
        if (existing != null) {
            // A forced request, or a different session for the same user, replaces the existing
            // one. The same session ID again, unforced, counts as a duplicate and is dropped.
            if (pending.forced || !existing.sessionId.equals(pending.sessionId)) {
                // If that user's approval is the one being shown, it is cleared so the new one is
                // presented next.
                if (current != null && userId.equals(current.account.getUserId())) {
                    clearCurrent();

                    // Replace the current approval and put pending at the head of the queue.
                    sessions.put(userId, pending);
                    queue.addFirst(pending);
                    return true;
                }

                // Queue it up; the older entry for this user is skipped later
                // (see startApproval()).
            } else {
                return false;
            }
        }
        sessions.put(userId, pending);
        queue.add(pending);
        return true;
    }

    /** Returns the current pending approval, or {@code null} if none. */
    public synchronized PendingApproval getCurrent() {
        return current;
    }

    /** Clears the current pending approval. */
    public synchronized void clearCurrent() {
        // Clearing also frees the user's slot in sessions, so a later enqueue for that user is not
        // treated as a duplicate.
        String userId = null;
        if (current != null) {
            userId = current.account.getUserId();
            current = null;
        }
        if (userId != null) {
            sessions.remove(userId);
        }
        if (this.activity != null) {
            this.activity = null;
        }
    }

    /**
     * Starts the next approval, if any and if in a foreground activity.
     * Does nothing unless called on the main thread.
     */
    public synchronized boolean startApproval(final Activity activity) {
        // Must run on the main thread, because it starts an activity and the no-argument Handler
        // binds to the calling thread's looper.
        char[] chars = LocaleHelper.HEX_DIGITS;
        if (Looper.getMainLooper() != Looper.myLooper()) {
            return false;
        }
        if (!ForegroundTracker.getInstance().isResumed()) {
            return false;
        }
        if (handler == null) {
            handler = new Handler();
        }
        if (current != null) {
            return false;
        }

        PendingApproval next = queue.poll();
        // Skip entries that were superseded or cleared for their user.
        while (next != null) {
            // Only the entry whose session ID matches the one held in sessions is current. Older
            // or cleared entries are discarded here.
            PendingApproval curr = sessions.get(next.account.getUserId());
            if (curr != null
                    && next.sessionId.equals(curr.sessionId)) {
                break;
            }
            next = queue.poll();
        }

        if (next == null) {
            return false;
        }
        // Only non-expired approvals whose mode ordinal is 0 or 2 are shown.
        if (next.isExpired()) {
            return false;
        }
        int mode = IntHashing.ordinal(next.approveMode);
        if (mode != 0 && mode != 2) {
            return false;
        }

        Intent intent = ApproveActivity.Companion.createIntent(activity, next);
        // The launching activity gets the result in onActivityResult with this request code.
        activity.startActivityForResult(intent, 0x2360);
        this.activity = activity;
        current = next;
        return true;
    }
}
