/*
 * Shows the waiting indicator, then asks GameScreen to show the network id of the player at the
 * room view's selected index in RoomView.players.
 */
package main;

import main.GameCanvas;

final class ShowPlayerAction
  implements Action
{
  ShowPlayerAction(RoomView paramRoomView)
  {
    view = paramRoomView;
  }
  
  private RoomView view;
  
  public final void execute()
  {
    GameCanvas.showWaiting();
    GameScreen.getInstance();
    GameScreen.showPlayer(((Actor)(Object)(Player)RoomView.players.elementAt(view.selectedIndex)).netId);
  }
}
