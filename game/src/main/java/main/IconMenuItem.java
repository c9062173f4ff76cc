/*
 * Menu command that passes its label and action to MenuCommand and paints frame itemIndex of the
 * shared IconPanel.icons sheet at the given point.
 */
package main;

import javax.microedition.lcdui.Graphics;

final class IconMenuItem extends MenuCommand
{
    private final int itemIndex;
    
    IconMenuItem(final IconPanel panel, final String s, final Action action, final int itemIndex) {
        super(s, action);
        this.itemIndex = itemIndex;
    }
    
    public final void paint(final Graphics graphics, final int n, final int n2) {
        IconPanel.icons.drawFrame(this.itemIndex, n, n2, 0, 3, graphics);
    }
}
