/*
 * Routes one Action to an ActionTarget. A ScanAction delivers its code to onQrCodeScanned, a
 * ResultAction delivers resolve() to handleAction, and any other action does nothing. Instances
 * come from ActionDispatcherFactory, which ActionHandlerFactory.INSTANCE exposes.
 */
package app.flow;

import actions.Action;
import actions.ResultAction;
import actions.ScanAction;

public final class ActionDispatcher implements ActionHandler {

    public final ActionTarget target;
    public final Action action;

    public ActionDispatcher(ActionTarget target, Action action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public final void execute() {
        if (this.action instanceof ScanAction) {
            target.onQrCodeScanned(((ScanAction) this.action).code);
        } else if (this.action instanceof ResultAction) {
            target.handleAction(this.action.resolve());
        }
    }

    public static final class ActionDispatcherFactory implements ActionHandlerFactory {

        @Override
        public final ActionHandler create(ActionTarget target, Action action) {
            return new ActionDispatcher(target, action);
        }

        /**
         * The factory has no state, so any two instances are equal, and they all share the class
         * hash code.
         */
        @Override
        public final boolean equals(Object other) {
            return other instanceof ActionDispatcherFactory;
        }

        @Override
        public final int hashCode() {
            return ActionDispatcherFactory.class.hashCode();
        }
    }
}
