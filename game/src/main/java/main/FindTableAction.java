/*
 * Action that closes the game menu, then sends a leave request through PacketSender.
 */
package main;

final class FindTableAction implements Action
{
    FindTableAction(final TableMenuAction menu) {
    }
    
    public final void execute() {
        main.GameCanvas.closeMenu();
        PacketSender.getInstance().sendLeave();
    }
}
