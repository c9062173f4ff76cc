/*
 * Action that parses the input dialog text as a table number and calls joinTable; text that does
 * not parse does nothing.
 */
package main;

final class ParseTableAction implements Action
{
    private TableListScreen screen;
    
    ParseTableAction(final TableListScreen c) {
        this.screen = c;
    }
    
    public final void execute() {
        try {
            this.screen.tableNumber = Integer.parseInt(main.GameCanvas.inputDialog.textField.getText());
        }
        catch (Exception ex) {
            return;
        }
        this.screen.joinTable();
    }
}
