/*
 * Contract for an action run through execute(), plus a factory whose shared default builds an
 * ActionDispatcher.
 */
package app.flow;

import actions.Action;

public interface ActionHandler {

    void execute();

    interface ActionHandlerFactory {

        ActionHandler create(ActionTarget target, Action action);

        ActionDispatcher.ActionDispatcherFactory INSTANCE = new ActionDispatcher.ActionDispatcherFactory();
    }
}
