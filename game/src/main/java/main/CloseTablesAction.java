/*
 * Reloads the table list screen it was built with whenever the action runs.
 */
package main;

final class CloseTablesAction implements Action
{
    private TableListScreen screen;
    
    CloseTablesAction(final TableListScreen c) {
        this.screen = c;
    }
    
    public final void execute() {
        TableListScreen.reload(this.screen);
    }
}
