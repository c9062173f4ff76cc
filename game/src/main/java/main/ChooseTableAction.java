/*
 * Reloads the table list screen it was built with whenever it is executed.
 */
package main;

final class ChooseTableAction implements Action
{
    private TableListScreen screen;
    
    ChooseTableAction(final TableListScreen c) {
        this.screen = c;
    }
    
    public final void execute() {
        this.screen.refresh();
    }
}
