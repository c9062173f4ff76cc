/*
 * Action that sends the input dialog's text together with the screen's room id and table number,
 * then closes the dialog.
 */
package main;

final class JoinTableAction implements Action
{
    private TableListScreen screen;
    
    JoinTableAction(final TableListScreen c) {
        this.screen = c;
    }
    
    public final void execute() {
        PacketSender.getInstance().sendText(this.screen.roomId, (byte)this.screen.tableNumber, main.GameCanvas.inputDialog.textField.getText());
        main.GameCanvas.closeDialog();
    }
}
