/*
 * Base for drawable entities that take their frame from the shared ImageCache.frames table through
 * spriteIndex. drawAt draws that frame with the given anchor argument. By default drawLayered
 * passes its last argument on as that anchor, and drawFrame does nothing, so subclasses override
 * either one to draw differently.
 */
package main;

import javax.microedition.lcdui.Graphics;

public abstract class SpriteEntity
{
  public short originX;
  public short originY;
  public String label;
  public short spriteIndex;
  
  public final void drawAt(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3)
  {
    ImageCache.frames[spriteIndex].draw(paramGraphics, paramInt1, paramInt2, paramInt3);
  }
  
  public void drawLayered(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    drawAt(paramGraphics, paramInt1, paramInt2, paramInt4);
  }
  
  public int[] offsets = new int[2];
  public byte layer;
  public byte priority;
  
  public void drawFrame(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {}
}
