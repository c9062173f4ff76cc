/*
 * An actor that switches between two modes on busy. While busy it walks toward a random item on
 * its page, GameScreen.pages[pageIndex], and when its path is reset it takes the first item within
 * two units. Otherwise it follows the Chaser whose netId equals targetId. A chaser that is itself
 * that tracked one and is not busy falls back to pickTarget instead. onIdle sets busy when the
 * chaser is in range and clears it when the page is empty.
 */
package main;

public class Chaser extends TargetSeeker {
    public int targetId = 0;
    public byte pageIndex;
    public Chaser(final int x, final int y, final int variant, final byte team) {
        super(0, 0, variant, team);
    }
    
    public void step() {
        super.step();
    }
    
    @Override
    public final void aimAtTarget() {
        super.aimAtTarget();
        // Only the chaser whose own netId is the tracked id has its range capped at 150, and only
        // while it is not busy.
        if (!this.busy && this.netId == this.targetId && this.maxRange > 150) {
            this.maxRange = 150;
        }
    }

    public Item findItem() {
        Item item;
        // Picks a random item from this chaser's page; the page must not be empty, which
        // chooseAction checks before calling.
        return item = (Item)GameScreen.pages[this.pageIndex].elementAt(MathUtil.randomInt(GameScreen.pages[this.pageIndex].size()));
    }
    
    public final void chooseAction() {
        if (!this.busy && this.targetId == this.netId) {
            this.pickTarget();
            return;
        }
        Point target = new Point();
        if (this.busy && GameScreen.pages[this.pageIndex].size() > 0) {
            Entity item;
            if ((item = this.findItem()) != null) {
                target.x = item.x;
                target.y = item.y;
                // Fetching runs at speed 2; resetPath puts speed back to 1 once an item is taken.
                this.speed = 2;
                this.target = target;
                return;
            }
            this.pickTarget();
            return;
        }
        // Head for the chaser that carries the tracked id
        for (int i = 0, n2 = Globals.actors.size(), n = i; n < n2; n = ++i) {
            final Actor actor;
            if ((actor = (Actor)Globals.actors.elementAt(n)) instanceof Chaser && actor.netId == this.targetId) {
                target = new Point(actor.x, actor.y);
                break;
            }
        }
        // On pages other than 1, a chaser standing where Globals.isOpen is false picks a new
        // target rather than following.
        if (this.pageIndex != 1 && !Globals.isOpen(this.x, this.y)) {
            this.pickTarget();
            return;
        }
        this.moveTo(target);
    }
    
    public void moveTo(final Point point) {
        this.target = point;
    }
    
    public final void resetPath() {
        final int size = GameScreen.pages[this.pageIndex].size();
        if (super.inRange && this.busy && size > 0) {
            // Pick up the first item lying within two units
            for (int i = 0; i < size; ++i) {
                final Item item;
                // An item at (10,12) and a chaser at (11,10) differ by 1 and 2, so it is taken; it
                // leaves both the page and Globals.items, and only the first match is removed.
                if (MathUtil.abs((item = (Item)GameScreen.pages[this.pageIndex].elementAt(i)).x - this.x) <= 2 && MathUtil.abs(item.y - this.y) <= 2) {
                    GameScreen.pages[this.pageIndex].removeElement(item);
                    Globals.items.removeElement(item);
                    super.inRange = false;
                    this.busy = false;
                    this.speed = 1;
                    GameScreen.getInstance().refresh();
                    GameScreen.onItemTaken(item.type, this.netId);
                    break;
                }
            }
        }
        super.resetPath();
        // The tracked chaser always waits 100 ticks; others wait 100 minus pageIndex times a
        // random amount, so page 0 always gives 100 and pageIndex 1 with a draw of 30 gives 70.
        super.pauseTicks = 100 - ((this.targetId != this.netId) ? (this.pageIndex * MathUtil.randomInt(70)) : 0);
    }
    
    public final void onIdle() {
        // An empty page ends any fetch; otherwise being in range while free starts one.
        if (GameScreen.pages[this.pageIndex].size() == 0) {
            super.busy = false;
            return;
        }
        if (super.inRange && !super.busy) {
            super.busy = true;
            return;
        }
    }
}
