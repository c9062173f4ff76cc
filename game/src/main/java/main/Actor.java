/*
 * Base for moving actors: it keeps the drawn position in x and y, an anchor copy, a velocity for
 * each axis, and a mode that decides whether walking may start. tryMove checks the walkable map
 * one step ahead and sets the velocity. checkWallHit, also limited to modes 0 and 1, looks for
 * paired tiles of value 39 beside the step and sets a sideways velocity. An attached Effect is
 * drawn, kept 45 units above the actor by step, and dropped once it is finished.
 */
package main;

import javax.microedition.lcdui.Graphics;

public class Actor extends Entity
{
    public int netId;
    public String name;
    public int score;
    public byte layer;
    public byte dirX;
    public byte dirY;
    public int anchorX;
    public int anchorY;
    public int velX;
    public int velY;
    public int speed;
    /**
     * A mode of -1 freezes the actor, and 2, 4 and 10 are kept but block walking. tryMove resets
     * any other value to 0, and walking sets it to 1.
     */
    public byte mode;
    public static byte defaultMode = 0;
    public static byte defaultSpeedMode = 2;
    public byte startMode;
    public Effect effect;
    
    public Actor() {
        this.name = "";
        this.layer = 7;
        this.velX = 0;
        this.velY = 0;
        this.speed = 4;
        this.mode = 0;
        this.startMode = Actor.defaultSpeedMode;
    }
    
    public void draw(final Graphics graphics) {
        if (this.effect != null) {
            this.effect.draw(graphics);
        }
    }
    
    public final void setPosition(final int anchorX, final int anchorY) {
        this.anchorX = anchorX;
        // Position and anchor move together, so a moveType 2 test in tryMove starts from the new
        // point.
        super.x = anchorX;
        this.anchorY = anchorY;
        super.y = anchorY;
    }
    
    public void step() {
        if (this.effect != null) {
            this.effect.moveTo(this.x, this.y - 45);
            if (this.effect.isFinished()) {
                this.effect = null;
            }
        }
    }
    
    /**
     * Returns true when no move starts, with both velocities zeroed, and false when the target is
     * walkable. An axis with a zero delta keeps its old velocity: n 3, n2 0 and speed 4 set only
     * velX, to 4.
     */
    public boolean tryMove(final int n, final int n2) {
        if (this.mode == -1) {
            this.velX = 0;
            this.velY = 0;
            return true;
        }
        if (this.mode != 10 && this.mode != 2 && this.mode != 4) {
            this.mode = 0;
        }
        if (this.mode != 0 && this.mode != 1) {
            this.velX = 0;
            this.velY = 0;
            return true;
        }
        this.mode = 1;
        int n3 = this.x;
        int anchorY = this.y;
        // With moveType 2 the test starts from the anchor instead of the drawn position.
        if (this.moveType == 2) {
            n3 = this.anchorX;
            anchorY = this.anchorY;
        }
        if (Globals.isWalkable(n3 + n, anchorY + n2)) {
            if (n != 0) {
                if (n > 0) {
                    this.velX = this.speed;
                }
                else {
                    this.velX = -this.speed;
                }
            }
            if (n2 != 0) {
                if (n2 > 0) {
                    this.velY = this.speed;
                }
                else {
                    this.velY = -this.speed;
                }
            }
            return false;
        }
        this.velX = 0;
        this.velY = 0;
        return true;
    }
    
    public final boolean checkWallHit(final int n, final int n2) {
        if (this.mode != 0 && this.mode != 1) {
            return false;
        }
        int n3 = this.x;
        if (this.moveType == 0) {
            // With moveType 0 the test starts 7 units toward the leading side, and n 0 counts as
            // rightward; for n 4 the tiles checked are at x + 11 and x + 7, 24 above.
            n3 += ((n < 0) ? -7 : 7);
        }
        if (n != 0) {
            final int c = Globals.tileAt(n3 + n, this.y - 24);
            final int c2 = Globals.tileAt(n3, this.y - 24);
            // If the tiles 24 above both the target column and the start column are 39, the actor
            // moves up with anchorX set to that start column. Otherwise the same test 24 below
            // moves it down.
            if (c == 39 && c2 == 39) {
                this.velY = -this.speed;
                this.anchorX = n3;
                Options.getInstance().onClimb();
                return true;
            }
            final int c3 = Globals.tileAt(n3 + n, this.y + 24);
            final int c4 = Globals.tileAt(n3, this.y + 24);
            if (c3 == 39 && c4 == 39) {
                this.velY = this.speed;
                this.anchorX = n3;
                Options.getInstance().onClimb();
                return true;
            }
        }
        else if (n2 != 0) {
            // Vertical steps test 24 to the left and then 24 to the right, at both the target row
            // and the current row.
            final int c5 = Globals.tileAt(n3 - 24, this.y + n2);
            final int c6 = Globals.tileAt(n3 - 24, this.y);
            if (c5 == 39 && c6 == 39) {
                this.velX = -this.speed;
                this.anchorY = this.y;
                Options.getInstance().onClimb();
                return true;
            }
            final int c7 = Globals.tileAt(n3 + 24, this.y + n2);
            final int c8 = Globals.tileAt(n3 + 24, this.y);
            if (c7 == 39 && c8 == 39) {
                this.velX = this.speed;
                this.anchorY = this.y;
                Options.getInstance().onClimb();
                return true;
            }
        }
        return false;
    }
}
