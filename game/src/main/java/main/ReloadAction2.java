package main;

final class ReloadAction2 implements Action
{
    private TableListScreen screen;
    
    ReloadAction2(final TableListScreen c) {
        this.screen = c;
    }
    
    /**
     * Asks the owning screen to reload.
     */
    public final void execute() {
        TableListScreen.reload(this.screen);
    }
}
