/*
 * Action that opens the go-to-table prompt on the table list screen held by its menu.
 */
package main;

final class GoToTableAction implements Action
{
    private TableMenuAction menu;
    
    GoToTableAction(final TableMenuAction menu) {
        this.menu = menu;
    }
    
    public final void execute() {
        TableListScreen.showGoToTable(this.menu.screen);
    }
}
