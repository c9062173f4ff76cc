/*
 * Sends reply code 2 for GameScreen.targetId, stamps lastRequestTime on the captured screen, then
 * shows that player.
 */
package main;

final class SendRequestAction
  implements Action
{
  SendRequestAction(GameScreen paramGameScreen)
  {
    screen = paramGameScreen;
  }
  
  private GameScreen screen;
  
  public final void execute()
  {
    ActionSender.getInstance().sendReply(GameScreen.targetId, 2);
    screen.lastRequestTime = System.currentTimeMillis();
    GameScreen.showPlayer(GameScreen.targetId);
  }
}
