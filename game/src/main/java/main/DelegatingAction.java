package main;

final class DelegatingAction implements Action
{
    private final Action inner;
    
    /**
     * The game argument is not kept; only the wrapped action is stored.
     */
    DelegatingAction(final Game game, final Action inner) {
        this.inner = inner;
    }
    
    public final void execute() {
        this.inner.execute();
    }
}
