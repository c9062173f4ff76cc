/*
 * Sprite that wanders between random points of the GameScreen grid and runs errands to basePoint.
 * onIdle marks it busy when it is in range, not busy and pendingId is set. chooseAction then
 * targets basePoint instead of a random point. resetPath ends the errand within 20 by 15 units of
 * basePoint by calling GameScreen.onArrival and delivering pendingId with this actor's netId.
 */
package main;

public final class PlayerSprite extends TargetSeeker {
    public static byte                 instanceCount = 0;
    public static byte                 speedLevel = 5;
    public static short     pendingId    = -1;
    public static Point basePoint;
    public static Point        targetPoint;

    public PlayerSprite() {
    }

    public PlayerSprite(int monsterId, byte animId) {
        super(0, 0, monsterId, animId);
        ++instanceCount;
    }

    public final void onInit() {
        // Places the sprite on a 4-unit step: with 10 grid columns, x lies 48 to 236 past the
        // origin and y lies 24 to 68.
        this.setPosition(GameScreen.origin.x + 48 + (MathUtil.randomInt((GameScreen.gridColumns - 2) * 6) << 2), GameScreen.origin.y + 24 + (MathUtil.randomInt(12) << 2));
    }

    public final void chooseAction() {
        this.target = new Point();
        if (!this.busy) {
            final Point targetPoint = new Point(GameScreen.origin.x + 12 + (MathUtil.randomInt(GameScreen.gridColumns * 6) << 2), GameScreen.origin.y + 12 + (MathUtil.randomInt(18) << 2));
            final TargetSeeker monster = this;
            monster.target = targetPoint;
        } else {
            final Point basePoint = PlayerSprite.basePoint;
            final TargetSeeker monster2 = this;
            monster2.target = basePoint;
        }
    }

    public final void onIdle() {
        if (this.inRange && !this.busy && PlayerSprite.pendingId != -1) {
            this.busy = true;
        }
    }

    public final void resetPath() {
        super.resetPath();
        if (this.busy && MathUtil.abs(PlayerSprite.basePoint.x - this.x) < 20 && MathUtil.abs(PlayerSprite.basePoint.y - this.y) < 15) {
            this.busy = false;
            this.inRange = false;
            GameScreen.onArrival();
            GameScreen.deliver(PlayerSprite.pendingId, ((Actor)this).netId);
        }
        // The pause grows by 50 for each unitType above 50, so unitType 52 gives 200.
        this.pauseTicks = 100 + 50 * (super.unitType - 50);
    }
}
