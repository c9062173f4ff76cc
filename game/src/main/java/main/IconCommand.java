/*
 * Menu command that paints itself as frame 0 of GameScreen's shared icon sprite at the given
 * point, with anchor argument 3.
 */
package main;

import javax.microedition.lcdui.Graphics;

final class IconCommand
  extends MenuCommand
{
  IconCommand(GameScreen paramGameScreen, String paramString, Action paramAction)
  {
    super(paramString, paramAction);
  }
  
  public final void paint(Graphics paramGraphics, int paramInt1, int paramInt2)
  {
    GameScreen.iconSprite.drawFrame(0, paramInt1, paramInt2, 0, 3, paramGraphics);
  }
}
