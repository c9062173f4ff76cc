/*
 * Shows the waiting indicator, then opens Navigator with 9 and -1 when Globals.state is 10, and
 * otherwise displays the main menu.
 */
package main;

import main.GameCanvas;

final class ReturnToMenuAction implements Action
{
  ReturnToMenuAction(Globals paramGlobals)
  {
  }
  
  public final void execute()
  {
    GameCanvas.showWaiting();
    if (Globals.state == 10) {
      Navigator.getInstance().open(9, -1);
    } else {
      MainMenu.getInstance();
      MainMenu.display();
    }
  }
}
