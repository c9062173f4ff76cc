/*
 * Menu action that starts the game through RoomView.startGame for the captured room view.
 */
package main;

final class StartGameAction
  implements Action
{
  StartGameAction(RoomView paramRoomView)
  {
    view = paramRoomView;
  }
  
  private RoomView view;
  
  public final void execute()
  {
    RoomView.startGame(view);
  }
}
