/*
 * Data for one animation frame: draw offsets, duration, pixel bytes and an Image.
 */
package main;

import javax.microedition.lcdui.Image;

public final class SpriteFrame
{
    public short offsetX;
    public short offsetY;
    public short duration;
    public byte[] pixelData;
    public Image image;
}
