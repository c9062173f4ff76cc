package main;

final class FindTableAction implements Action
{
    FindTableAction(final MainMenuBuilder mainMenuBuilder) {
    }
    
    /**
     * Closes the menu before sending the leave request.
     */
    public final void execute() {
        main.GameCanvas.closeMenu();
        PacketSender.getInstance().sendLeave();
    }
}
