package actions;

/** A finished step whose result the target handles. */
public final class ResultAction extends Action {
    public final Object result;

    public ResultAction(Object result) {
        this.result = result;
    }

    @Override
    public Object resolve() {
        return result;
    }
}
