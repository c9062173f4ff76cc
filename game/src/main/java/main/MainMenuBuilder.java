package main;

import java.util.Vector;

final class MainMenuBuilder implements Action
{
    final TableListScreen screen;
    
    MainMenuBuilder(final TableListScreen screen) {
        this.screen = screen;
    }
    
    /**
     * Builds the table list menu; the fourth entry is a shared item owned elsewhere.
     */
    public final void execute() {
        final Vector list = new Vector();
        list.addElement(new Command2("Tự tìm bàn chơi", new FindTableAction(this)));
        list.addElement(new Command2("Cập nhật", new ConnectAction2(this)));
        list.addElement(new Command2("Đến bàn số..", new GoToTableAction(this)));
        list.addElement(((Options)Options.getInstance()).optionsCommand);
        list.addElement(new Command2("Xem thành tích", new ShowScoresAction(this)));
        main.GameCanvas.menu.show(list, 0);
    }
}
