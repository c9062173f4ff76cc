/*
 * The Menu of a room's table list makes a new list on each run. Its entries are given this action,
 * and through it they reach the screen and its roomId.
 */
package main;

import java.util.Vector;

final class TableMenuAction implements Action
{
    final TableListScreen screen;
    
    TableMenuAction(final TableListScreen screen) {
        this.screen = screen;
    }
    
    public final void execute() {
        final Vector list = new Vector();
        list.addElement(new MenuCommand("Tự tìm bàn chơi", new FindTableAction(this)));
        list.addElement(new MenuCommand("Cập nhật", new RefreshTablesAction(this)));
        list.addElement(new MenuCommand("Đến bàn số..", new GoToTableAction(this)));
        // The options entry is the shared command from Options.
        list.addElement(Options.getInstance().optionsCommand);
        list.addElement(new MenuCommand("Xem thành tích", new ShowScoresAction(this)));
        GameCanvas.menu.show(list, 0);
    }
}
