package actions;

/**
 * Something to do that reaches an app.flow.ActionTarget through ActionDispatcher: a scanned code
 * (ScanAction) or a finished result (ResultAction).
 */
public abstract class Action {

    /** The value the target is handed for this action. */
    public abstract Object resolve();
}
