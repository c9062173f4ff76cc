final class ApplyAction
  implements Action
{
  ApplyAction(GameScreen paramGameScreen, Plot paramPlot)
  {
    screen = paramGameScreen;
    plot = paramPlot;
  }
  
  private GameScreen screen;
  
  private final Plot plot;
  
  /**
   * Applies the stored plot to the screen.
   */
  public final void perform()
  {
    GameScreen.apply(screen, plot);
  }
}
