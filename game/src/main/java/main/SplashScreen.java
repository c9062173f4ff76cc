/*
 * Splash screen whose logo is loaded once, when the class initializes, from the image folder that
 * matches DisplayInfo.scale. tick advances a shared static frame counter. paint fills the screen
 * plus the command bar area and centres the logo. releaseLogo drops the image, so later paints
 * only fill.
 */
package main;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends ListScreen
{
    private static int frameCounter;
    private static Image logoImage;
    
    public static void releaseLogo() {
        SplashScreen.logoImage = null;
    }
    
    public final void tick() {
        // Starts the login flow every tick once past 51 frames.
        if (SplashScreen.frameCounter > 51) {
            LoginFlow.getInstance().start();
        }
        ++SplashScreen.frameCounter;
    }
    
    public final void paint(final Graphics graphics) {
        ListLayout.fillRect(0, 0, main.GameCanvas.screenWidth, main.GameCanvas.screenHeight + ListScreen.commandBarHeight, 0, graphics);
        if (SplashScreen.logoImage != null) {
            // Anchor 3 is HCENTER | VCENTER, which centres the logo on the screen midpoint.
            graphics.drawImage(SplashScreen.logoImage, main.GameCanvas.screenWidth >> 1, main.GameCanvas.screenHeight >> 1, 3);
        }
    }
    
    static {
        try {
            SplashScreen.logoImage = Image.createImage(new StringBuffer(String.valueOf(RoomTypeNames.imageFolders[DisplayInfo.scale - 1])).append("/lg.png").toString());
        }
        catch (IOException ex) {
            // A failed load leaves logoImage null, so paint skips the logo.
            ex.printStackTrace();
        }
    }
}
