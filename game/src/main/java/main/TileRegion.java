/*
 * One source rectangle of a cached image, drawn untransformed at (n, n2) with anchor n3.
 */
package main;

import javax.microedition.lcdui.Graphics;

public final class TileRegion
{
    public short layer;
    public short imageIndex;
    public short srcX;
    public short srcY;
    public short srcWidth;
    public short srcHeight;
    
    public final void draw(final Graphics graphics, final int n, final int n2, final int n3) {
        // Source fields are in unscaled units, so srcX 10 at scale 2 reads from x 20.
        graphics.drawRegion(ImageCache.getImageSource(this.imageIndex).image, this.srcX * DisplayInfo.scale, this.srcY * DisplayInfo.scale, this.srcWidth * DisplayInfo.scale, this.srcHeight * DisplayInfo.scale, 0, n, n2, n3);
    }
}
