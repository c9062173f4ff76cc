package main;

final class DelegatingAction implements Action
{
    private final Action inner;
    
    /**
     * The panel argument is not kept; only the wrapped action is stored.
     */
    DelegatingAction(final IconPanel panel, final Action inner) {
        this.inner = inner;
    }
    
    public final void execute() {
        this.inner.execute();
    }
}
