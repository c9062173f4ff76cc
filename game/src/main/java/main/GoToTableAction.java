package main;

final class GoToTableAction implements Action
{
    private MainMenuBuilder menu;
    
    GoToTableAction(final MainMenuBuilder menu) {
        this.menu = menu;
    }
    
    /**
     * Opens the go-to-table flow on the owning screen.
     */
    public final void execute() {
        TableListScreen.showGoToTable(this.menu.screen);
    }
}
