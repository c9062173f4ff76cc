/*
 * Moves an actor that wanders between an idle phase and a moving phase (mode 1). In the idle
 * phase, score acts as a 12-tick animation counter, and after pauseTicks runs out chooseAction
 * sets a target. In the moving phase, moveStep walks from an anchor along heading until it is
 * blocked or passes maxRange, and then resetPath returns it to idle. draw shows the frame picked
 * by mode and score, plus an overlay when the unit is selected. onInit, chooseAction and onIdle
 * are empty hooks.
 */
package main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TargetSeeker extends Actor {
	public int frame;
	public int pauseTicks;
	public boolean busy;

	public int timeLeft;
	public int healthPercent;
	public boolean inRange;
	public boolean[] sideFlags;
	public byte unitType;
	public Point target;
	public int heading;
	public int maxRange;
	public int spawnCount;
	public boolean waiting;
	public int waitStart;
	public int travelTicks;

	public void onInit() {
	}

	public TargetSeeker() {
		frame = 0;
		busy = false;
		sideFlags = new boolean[2];
		spawnCount = 0;
		waiting = false;
		waitStart = 0;
		kind = 2;
	}

	public TargetSeeker(int px, int py, int nid, byte type) {
		frame = 0;
		busy = false;
		sideFlags = new boolean[2];
		spawnCount = 0;
		waiting = false;
		waitStart = 0;
		kind = 2;
		setPosition(px, py);
		startMode = 0;
		mode = 0;
		netId = nid;
		frame = 0;
		layer = 4;
		velY = layer;
		speed = 1;
		unitType = type;
		score = MathUtil.randomInt(12);
	}

	public void draw(Graphics g) {
		if (x * DisplayInfo.scale + 30 >= Camera.current().x && x * DisplayInfo.scale - 30 <= Camera.current().x + GameCanvas.screenWidth) {
			UnitDef def = DataTables.getUnitDef(unitType);
			Image src = ImageCache.load(def.framePaths[frame]);
			if (src == null) {
				return;
			}
			// A height of 0 means it has not been measured yet; it is set once to the image height
			// divided by frameCount.
			if (height == 0) {
				height = (short) (src.getHeight() / def.frameCount);
			}
			// Frame rows are indexed by mode and the tick counter, and startMode is passed as the
			// drawRegion transform.
			int spriteIdx = (def.frameOffsets[mode][score]);
			g.drawRegion(src, 0, spriteIdx * height, src.getWidth(), height, startMode, x * DisplayInfo.scale, y * DisplayInfo.scale,
					(def.drawMode != 4 ? Graphics.BOTTOM | Graphics.HCENTER : Graphics.TOP | Graphics.HCENTER));
		} else {
			return;
		}

		super.draw(g);
		int z = height + 2;
		int time;
		if (Globals.selected == this) {
			if (kind == 7) {
				z = 10;
			}
			// The bar background is 22 + frame*5 wide and the fill is (20 +
			// frame*5)*healthPercent/100, so frame 0 at 50% gives 10.
			int hpbarWidth = frame * 5;
			if (sideFlags[0]) {
				GameScreen.arrows.drawFrame(0, (x - 10) * DisplayInfo.scale, (y - z - 22) * DisplayInfo.scale, 0, Graphics.HCENTER | Graphics.VCENTER, g);
			}
			if (sideFlags[1]) {
				GameScreen.arrows.drawFrame(1, (x + 10) * DisplayInfo.scale, (y - z - 22) * DisplayInfo.scale, 0, Graphics.HCENTER | Graphics.VCENTER, g);
			}
			ListLayout.fillRect((x - 10 - hpbarWidth / 2) * DisplayInfo.scale, (y - z - 18) * DisplayInfo.scale, (10 + 12 + hpbarWidth) * DisplayInfo.scale, 4 * DisplayInfo.scale, 1, g);
			ListLayout.fillRect((x - 9 - hpbarWidth / 2) * DisplayInfo.scale, (y - z - 17) * DisplayInfo.scale, (8 + 12 + hpbarWidth) * healthPercent / 100 * DisplayInfo.scale, 2 * DisplayInfo.scale, 0xFF00, g);

			// With a lifetime of 2 and timeLeft 45, time is 75 and is drawn as "1:15"; the timer
			// is hidden when timeLeft exceeds the lifetime.
			time = (DataTables.getUnitDef(unitType)).lifetimeMinutes * 60 - timeLeft;

			if (timeLeft <= (DataTables.getUnitDef(unitType)).lifetimeMinutes * 60) {

				int s = time / 60;
				int h = time - time / 60 * 60;
				GameCanvas.font.drawString(g, "" + s + ":" + h, x * DisplayInfo.scale, (y - z - 13) * DisplayInfo.scale, 2);
			}
		}
	}

	public void step() {
		if (waiting) {
			long cur = System.currentTimeMillis() / 1000;
			// Returns on every waiting tick, so the counter, movement and super.step all pause
			// until more than 10 seconds pass after waitStart.
			if (cur - waitStart > 10) {
				waiting = false;
			}
			return;
		}

		score++;
		if (score >= 12) {
			score = 0;
		}
		onIdle();
		if (mode != 1) {
			if (score == 0) {
				// Only a roll of exactly 2 keeps mode 2, with a random facing. The roll's range
				// grows by 5 for each unitType above 50: 5 for type 50 and 10 for type 51.
				mode = (byte) MathUtil.randomInt(5 + (unitType - 50) * 5);
				if (mode != 2) {
					mode = 0;
				} else {
					startMode = (byte) MathUtil.randomPick(0, Actor.defaultSpeedMode);
				}
			}
			if (pauseTicks > 0) {
				pauseTicks--;
				return;
			}
			chooseAction();
			// A target to the right selects transform 0, and any other target selects
			// Actor.defaultSpeedMode.
			if (target.x > x) {
				startMode = 0;
			} else {
				startMode = Actor.defaultSpeedMode;
			}
			aimAtTarget();
			mode = 1;
		} else {
			moveStep();
		}
		super.step();
	}

	public void chooseAction() {
	}

	public void onIdle() {
	}

	public void moveStep() {
		int dx = MathUtil.cos(MathUtil.normalizeAngle(heading));
		int dy = MathUtil.sin(MathUtil.normalizeAngle(heading));
		// The offsets are the total displacement from the anchor after travelTicks ticks, with the
		// shift treating cos and sin as scaled by 1024. For example, speed 1, travelTicks 5 and
		// cos 1024 give dx 5. dy is negated to match aimAtTarget.
		dx = speed * (travelTicks * dx >> 10);
		dy = -speed * (travelTicks * dy) >> 10;
		// A true result ends the leg: checkWallHit may add the velocity, and then resetPath
		// re-anchors at the current spot.
		boolean r = tryMove(dx, dy);
		if (r) {
			if (checkWallHit(dx, dy)) {
				x += velX;
				y += velY;
			}
			resetPath();
		} else {
			x = anchorX + dx;
			y = anchorY + dy;
			int dist = MathUtil.distance(anchorX, anchorY, x, y);
			travelTicks++;
			if (dist > maxRange) {
				resetPath();
			}
		}
	}

	public void aimAtTarget() {
		maxRange = MathUtil.distance(x, y, target.x, target.y);
		heading = MathUtil.atan2(target.x - x, -(target.y - y));
	}

	public void pickTarget() {
		// Coordinates are multiples of 4, drawn from mapCols*6 and mapRows*6 steps.
		Point point = new Point(MathUtil.randomInt(Globals.mapCols * 6) << 2, MathUtil.randomInt(Globals.mapRows * 6) << 2);
		target = point;
	}

	/**
	 * Clearing travelTicks and velocity and moving the anchor here lets the next moveStep start a
	 * fresh leg from this spot.
	 */
	public void resetPath() {
		mode = 0;
		anchorX = x;
		anchorY = y;
		velX = 0;
		velY = 0;
		travelTicks = 0;
	}
}
