/*
 * Menu action that hands the captured screen and crop plot to GameScreen.apply when it runs.
 */
package main;

final class ApplyAction
  implements Action
{
  ApplyAction(GameScreen paramGameScreen, CropPlot paramPlot)
  {
    screen = paramGameScreen;
    plot = paramPlot;
  }
  
  private GameScreen screen;
  
  private final CropPlot plot;
  
  public final void execute()
  {
    GameScreen.apply(screen, plot);
  }
}
