package main;

final class StartLevelAction implements Action
{
    private TableListScreen screen;
    
    StartLevelAction(final TableListScreen c) {
        this.screen = c;
    }
    
    /**
     * Sends the selected item's kind with the dialog text, then closes the dialog.
     */
    public final void execute() {
        final ItemInfo itemInfo = (ItemInfo)this.screen.items.elementAt(((GameScreen2)(Object)this.screen).selectedIndex);
        PacketSender.getInstance().sendText(this.screen.roomId, itemInfo.kind, main.GameCanvas.inputDialog.textField.getText());
        main.GameCanvas.closeDialog();
    }
}
