package app.widget;

/**
 * What ViewTouchListener's default kind touches: a drop-down that a finger lift opens or closes
 * (the shape of the material text field's drop-down end icon, whose touch handler was merged into
 * ViewTouchListener). No project class passes that kind.
 */
public abstract class ToggleDelegate {

    /** Cleared on a finger lift while the drop-down is showing. */
    public boolean dirty;

    /** Whether the drop-down is showing. */
    public abstract boolean isActive();

    /** Opens a closed drop-down or closes an open one. */
    public abstract void toggle();

    /** Brings the view's state in line after a toggle. */
    public abstract void updateState();
}
