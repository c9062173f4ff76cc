/*
 * Short-lived label that drifts vertically and removes itself from GameCanvas.floatingTexts once
 * its age passes 40 ticks. update and draw wait out the start delay first, doing nothing but
 * counting it down. The numeric form shows a signed number in the number font with an optional
 * icon, and the text form uses the plain font or the highlight font.
 */
package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FloatingText
{
    private String text;
    private int x;
    private int y;
    private Image icon;
    private byte velocity;
    private int age;
    private int delay;
    private boolean plainText;
    private byte fontKind;
    
    /**
     * n is shown as a signed number and n2 is the vertical step per tick.
     */
    public FloatingText(final int x, final int y, final int n, final int n2, final Image icon, final int delay) {
        this.text = "";
        this.plainText = false;
        this.fontKind = -1;
        this.delay = delay;
        this.velocity = (byte)n2;
        this.x = x;
        this.y = y;
        if (n > 0) {
            this.text = "+";
        }
        // 5 becomes "+5", -3 keeps its own minus as "-3", and 0 becomes empty.
        this.text = new StringBuffer(String.valueOf(this.text)).append(n).toString();
        if (n == 0) {
            this.text = "";
        }
        this.icon = icon;
        this.plainText = false;
        this.fontKind = -1;
    }
    
    /**
     * n is the vertical step and n2 picks the font: 0 for plain and any other value for highlight.
     */
    public FloatingText(final int x, final int y, final String text, final int n, final int n2, final int delay) {
        this.text = "";
        this.plainText = false;
        this.fontKind = -1;
        this.delay = delay;
        this.velocity = (byte)n;
        this.x = x;
        this.y = y;
        this.text = text;
        this.age = 0;
        this.plainText = true;
        this.fontKind = (byte)n2;
    }
    
    public final void update() {
        if (this.delay > 0) {
            --this.delay;
            return;
        }
        ++this.age;
        // The removed item still moves once more in this call.
        if (this.age > 40) {
            this.icon = null;
            main.GameCanvas.floatingTexts.removeElement(this);
        }
        // The first two counted ticks move twice the step in the opposite direction, so velocity 1
        // gives -2, -2 and then +1 per tick.
        if (this.age < 3) {
            this.y += -2 * this.velocity;
        }
        else {
            this.y += this.velocity;
        }
    }
    
    public final void draw(final Graphics graphics) {
        if (this.delay > 0) {
            return;
        }
        int n = DisplayInfo.scale;
        // The full and preview world map views use unscaled coordinates.
        if (main.GameCanvas.currentScreen == WorldMapScreen.instance && (WorldMapScreen.fullView || WorldMapScreen.previewMode)) {
            n = 1;
        }
        if (this.plainText) {
            if (this.fontKind == 0) {
                main.GameCanvas.plainFont.drawString(graphics, this.text, this.x * n, this.y * n, 2);
            }
            else {
                main.GameCanvas.highlightFont.drawString(graphics, this.text, this.x * n, this.y * n, 2);
            }
        }
        else {
            main.GameCanvas.numberFont.drawString(graphics, this.text, this.x * n, this.y * n, 2);
            if (this.icon != null) {
                // Anchor 33 is HCENTER | BOTTOM, so the icon sits centred above the point.
                graphics.drawImage(this.icon, this.x * n, this.y * n, 33);
            }
        }
    }
}
