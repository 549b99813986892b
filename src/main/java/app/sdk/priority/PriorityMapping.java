/*
 * Maps each of three Priority constants to an integer code and back. Both tables are filled once
 * in the static block, and the reverse table is built from the forward one, so the two always
 * agree.
 */
package app.sdk.priority;

import android.util.SparseArray;

import androidx.appcompat.widget.a0;

import java.util.HashMap;

import transport.Priority;

// Maps each Priority to its integer code and back
public final class PriorityMapping {
    public static HashMap<Priority, Integer> valueByPriority = new HashMap<>();
    public static SparseArray<Priority> priorityByValue = new SparseArray<>();

    static {
        valueByPriority.put(Priority.DEFAULT, 0);
        valueByPriority.put(Priority.VERY_LOW, 1);
        valueByPriority.put(Priority.HIGHEST, 2);

        // Builds the reverse table. For example HIGHEST maps to 2, so priorityByValue.get(2) gives
        // HIGHEST.
        for (Priority eventPriority : valueByPriority.keySet())
            priorityByValue.append(valueByPriority.get(eventPriority), eventPriority);
    }

    /**
     * Returns DEFAULT as 0, VERY_LOW as 1 and HIGHEST as 2.
     */
    public static int toValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        // Reached for any Priority other than the three put above.
        if (value == null) {
            throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static Priority fromValue(int value) {
        Priority priority = priorityByValue.get(value);
        if (priority == null) {
            // Any code other than 0, 1 or 2, such as 3 or -1, ends here.
            throw new IllegalArgumentException(a0.l("Unknown Priority for value ", value));
        }
        return priority;
    }
}
