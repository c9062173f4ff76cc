package main;

final class RefreshAction2 implements Action
{
    private TableListScreen screen;
    
    RefreshAction2(final TableListScreen c) {
        this.screen = c;
    }
    
    /**
     * Delegates to the screen's refresh.
     */
    public final void execute() {
        this.screen.refresh();
    }
}
