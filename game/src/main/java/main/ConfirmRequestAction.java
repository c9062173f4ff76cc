/*
 * Sends reply code 1 for GameScreen.targetId, stamps lastRequestTime on the captured screen, then
 * shows that player.
 */
package main;

final class ConfirmRequestAction
  implements Action
{
  ConfirmRequestAction(GameScreen paramGameScreen)
  {
    screen = paramGameScreen;
  }
  
  private GameScreen screen;
  
  public final void execute()
  {
    ActionSender.getInstance().sendReply(GameScreen.targetId, 1);
    screen.lastRequestTime = System.currentTimeMillis();
    GameScreen.showPlayer(GameScreen.targetId);
  }
}
