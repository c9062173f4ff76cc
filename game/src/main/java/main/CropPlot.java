/*
 * Draws a farm plot's crop sprite and, when the GameScreen cursor is on the plot's tile, a panel
 * above it with a health bar, countdown or status text, a growth bar and icons. An empty plot
 * (cropType -1) or one horizontally off camera draws nothing, and elapsed values outside zero to
 * the grow plus harvest span, or stealState 100, leave only the sprite.
 */
package main;

import javax.microedition.lcdui.Graphics;

public final class CropPlot extends SpriteObject {
	public int frame;
	public int cropType;
	public int tileX;
	public int tileY;
	public boolean watered;
	public boolean fertilized;
	public long plantTime;
	public short elapsed;
	public byte healthPercent;
	public byte stealState;
	public boolean pendingFlag;
	public byte reservedFlag;

	public final void paint(Graphics gx) {
		if (cropType == -1) {
			return;
		} else if (x * DisplayInfo.scale < Camera.current().x - 10 || tileX * DisplayInfo.scale > Camera.current().x + GameCanvas.screenWidth + 10) {
			return;
		}
		CropDef def;
		(def = DataTables.getCrop(cropType)).draw(gx, frame, x * DisplayInfo.scale, y * DisplayInfo.scale, Graphics.BOTTOM | Graphics.HCENTER);
		int gt;
		// Example: growMinutes 2 and harvestMinutes 1 give gt 180, so elapsed 200 stops after the
		// sprite, with no icons or panel.
		if (elapsed > (gt = def.growMinutes * 60 + def.harvestMinutes * 60) || stealState == 100 || elapsed < 0) {
			return;
		} else if (fertilized) {
			gx.drawImage(GameScreen.icons[1], (x + 5) * DisplayInfo.scale, (y - 2) * DisplayInfo.scale, Graphics.HCENTER | Graphics.VCENTER);
		}
		if (watered) {
			gx.drawImage(GameScreen.icons[0], (x - 7) * DisplayInfo.scale, y * DisplayInfo.scale, Graphics.HCENTER | Graphics.VCENTER);
		}

		int xx = GameScreen.cursor.x;
		int yy = GameScreen.cursor.y;
		if (tileX == xx && tileY == yy) {
			// Frame 7 of the crop sprite is drawn above the tile, and the panel is laid out in
			// 24-unit tile coordinates.
			def.draw(gx, 7, xx * 24 * DisplayInfo.scale - 3, (yy * 24 - 40) * DisplayInfo.scale, Graphics.BOTTOM | Graphics.HCENTER);
			gx.setColor(1);
			gx.fillRect((xx * 24 - 4) * DisplayInfo.scale, (yy * 24 - 38) * DisplayInfo.scale, 31 * DisplayInfo.scale, 5 * DisplayInfo.scale);
			gx.setColor(0xFF00);
			// The health fill is out of 30 units: healthPercent 50 gives 50*30/100 = 15 before
			// scaling.
			gx.fillRect((xx * 24 - 3) * DisplayInfo.scale, (yy * 24 - 37) * DisplayInfo.scale, healthPercent * 30 / 100 * DisplayInfo.scale, 3 * DisplayInfo.scale);
			gx.setColor(0x26582A);
			gx.drawRect((xx * 24 - 4) * DisplayInfo.scale, (yy * 24 - 38) * DisplayInfo.scale, 31 * DisplayInfo.scale, 4 * DisplayInfo.scale);
			long l, l2;
			if ((l = (def.growMinutes * 60 * 60 - plantTime)) < 0) {
				l = 0;
			}
			// These are hours and minutes of the clamped remainder, unpadded: l = 3725 gives
			// "1:2".
			long l4 = l / 60 / 60;
			long l3 = l / 60 % 60;
			String s = "";
			s = s + l4 + ":" + l3;

			// Once elapsed reaches the grow span, the countdown is replaced by a fixed message,
			// and by a second one when stealState is positive.
			if ((l2 = (def.growMinutes * 60 - elapsed)) <= 0) {
				s = "co the thu hoach";
				if (stealState > 0) {
					s = "da bi an trom";
				}
			}

			GameCanvas.font.drawString(gx, s, (xx * 24 + 5) * DisplayInfo.scale, (yy * 24 - 49) * DisplayInfo.scale, 0);

			int percent = (elapsed * 100) / (def.growMinutes * 60);
			int mainPer = (percent * 30) / 100;
			// The growth fill stays between 1 and 29 while growing and becomes 30 only after
			// elapsed passes the grow span. With growMinutes 10, elapsed 300 gives 50% and 15;
			// elapsed exactly 600 gives 100%, which is clamped to 29.
			if (mainPer == 0) {
				mainPer = 1;
			}
			if (mainPer >= 30) {
				mainPer = 29;
			}
			if (def.growMinutes * 60 - elapsed < 0) {
				mainPer = 30;
			}

			gx.setColor(1);
			gx.fillRect((xx * 24 - 4) * DisplayInfo.scale, (yy * 24 - 32) * DisplayInfo.scale, 31 * DisplayInfo.scale, 5 * DisplayInfo.scale);
			gx.setColor(0xFFFF00);
			gx.fillRect((xx * 24 - 3) * DisplayInfo.scale, (yy * 24 - 31) * DisplayInfo.scale, mainPer * DisplayInfo.scale, 3 * DisplayInfo.scale);
			gx.setColor(0x26582A);
			gx.drawRect((xx * 24 - 4) * DisplayInfo.scale, (yy * 24 - 32) * DisplayInfo.scale, 31 * DisplayInfo.scale, 4 * DisplayInfo.scale);
			int cc = 0;
			// When both icons show, they are pushed apart: fertilized moves 6 right and watered
			// moves 6 left.
			if (fertilized) {
				cc = 1;
				GameScreen.hudIcons.draw(1, (xx * 24 + 5 + (watered ? 6 : 0)) * DisplayInfo.scale, (yy * 24 - 22) * DisplayInfo.scale, 0, gx);
			}
			if (watered) {
				GameScreen.hudIcons.draw(0, (xx * 24 + 4 - (cc) * 6) * DisplayInfo.scale, (yy * 24 - 22) * DisplayInfo.scale, 0, gx);
			}
		}
	}
}
