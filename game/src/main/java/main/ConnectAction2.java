package main;

final class ConnectAction2 implements Action
{
    private MainMenuBuilder menu;
    
    ConnectAction2(final MainMenuBuilder menu) {
        this.menu = menu;
    }
    
    public final void execute() {
        // Shows a wait dialog until the reply to the select request arrives.
        main.GameCanvas.showWaiting("Xin chờ");
        PacketSender.getInstance().sendSelect(this.menu.screen.roomId);
    }
}
