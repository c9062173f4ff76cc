/*
 * The update entry of the table menu shows a waiting notice and asks the server again for the
 * tables of the list screen's room.
 */
package main;

final class RefreshTablesAction implements Action
{
    private TableMenuAction menu;
    
    RefreshTablesAction(final TableMenuAction menu) {
        this.menu = menu;
    }
    
    public final void execute() {
        main.GameCanvas.showWaiting("Xin chờ");
        PacketSender.getInstance().sendSelect(this.menu.screen.roomId);
    }
}
