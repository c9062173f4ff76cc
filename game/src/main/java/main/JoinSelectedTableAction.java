package main;

final class JoinSelectedTableAction implements Action
{
    private TableListScreen screen;
    
    JoinSelectedTableAction(final TableListScreen c) {
        this.screen = c;
    }
    
    /**
     * Sends the selected table's number with the dialog text, then closes the dialog.
     */
    public final void execute() {
        // The selection is read when OK runs, so selectedIndex must still index items at that
        // moment.
        final TableInfo table = (TableInfo)this.screen.items.elementAt(this.screen.selectedIndex);
        PacketSender.getInstance().sendText(this.screen.roomId, table.number, main.GameCanvas.inputDialog.textField.getText());
        main.GameCanvas.closeDialog();
    }
}
