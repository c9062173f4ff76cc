/*
 * Calls GameScreen.selectMode for the captured screen with mode value 1 and the shared
 * GameScreen.modeOption.
 */
package main;

final class SelectModeAction
  implements Action
{
  SelectModeAction(GameScreen paramGameScreen)
  {
    screen = paramGameScreen;
  }
  
  private GameScreen screen;
  
  public final void execute()
  {
    GameScreen.selectMode(screen, (byte)1, GameScreen.modeOption);
  }
}
