/*
 * Tracks focus and scroll for a grid of tiles on a ListScreen, moving focus with keys and
 * scrolling with pointer drags. configure must run first: it sets the grid size, tile size and
 * scroll limits, and it resets the static scroll positions shared by every instance. update reads
 * and clears GameCanvas key flags and wraps focus at the ends. It reports selection and drag state
 * to the current screen and recentres the view through clampScroll after key moves. Along the
 * grid, scrollX follows rows and scrollY follows columns.
 */
package main;

public final class Scroller
{
    public boolean ready;
    private int preCursorY;
    private int preCursorX;
    private int columns;
    private int rows;
    private int tileWidth, tileHeight;
    
    public int selectedRow, selectedColumn, selectedIndex, selectedValue;
    private int itemCount;
    
    private int widthPx;
    
    public int maxScrollX, maxScrollY;
    private int viewWidth, viewHeight;
    public static int scrollX, scrollY;
    /**
     * Positions a drag starts from; they move only when a scroll lands inside its limits.
     */
    public static int anchorScrollX, anchorScrollY;
    
    private int focusIndex;
    /**
     * Set when a hold chose the focus, passed to the tap's setSelected, then cleared.
     */
    private boolean scrolledByDrag;
    /**
     * Press time in units of 10 ms, compared against the 5-unit hold threshold in update.
     */
    private long touchStartTime;
    private boolean moved;
    private boolean dragging;
    private int startScrollX, startScrollY;
    
    public Scroller() {
        this.ready = false;
        this.startScrollX = 0;
        this.startScrollY = 0;
        this.dragging = false;
        this.scrolledByDrag = false;
    }
    
    /**
     * viewWidth and viewHeight must be non-zero, since they divide. With viewHeight 40, viewWidth
     * 30, heightPx 120, widthPx 300, totalHeight 100 and totalWidth 90 this gives rows 300/30 =
     * 10, columns 120/40 = 3, maxScrollX 300-90 = 210 and maxScrollY 120-100 = 20. Negative limits
     * become 0.
     */
    public final void configure(final int reserveTop, final int reserveLeft, final int viewHeight, final int viewWidth, final int heightPx, final int widthPx, final int totalHeight, final int totalWidth, final int itemCount) {
        this.preCursorX = reserveTop;
        this.preCursorY = reserveLeft;
        this.rows = widthPx / viewWidth;
        this.columns = heightPx / viewHeight;
        this.tileWidth = viewHeight;
        this.tileHeight = viewWidth;
        this.widthPx = heightPx;
        this.viewWidth = totalWidth;
        this.viewHeight = totalHeight;
        this.itemCount = itemCount;
        this.focusIndex = 0;
        Scroller.scrollX = 0;
        Scroller.anchorScrollX = 0;
        if ((this.maxScrollX = widthPx - this.viewWidth) < 0) {
            this.maxScrollX = 0;
        }
        Scroller.scrollY = 0;
        Scroller.anchorScrollY = 0;
        if ((this.maxScrollY = heightPx - this.viewHeight) < 0) {
            this.maxScrollY = 0;
        }
        this.ready = true;
    }
    
    /**
     * Sets focus with no bounds check and recentres the view on it.
     */
    public final void setFocusIndex(final int focusIndex) {
        this.focusIndex = focusIndex;
        this.clampScroll();
    }
    
    public final void update() {
        // Input is ignored while the menu or a dialog is up, so no key flags are consumed.
        if (GameCanvas.menu.active || GameCanvas.dialog != null) {
            return;
        }
        this.moved = false;
        if (GameCanvas.keyPressed[8]) {
            // Row steps wrap to the other end instead of to the same column: with 3 columns and 10
            // items, focus 8 becomes 11, which wraps to 0, and on key 2 focus 1 becomes -2, which
            // wraps to 9.
            this.focusIndex += this.columns;
            if (this.focusIndex >= this.itemCount) {
                this.focusIndex = 0;
            }
        }
        else if (GameCanvas.keyPressed[2]) {
            this.focusIndex -= this.columns;
            if (this.focusIndex < 0) {
                this.focusIndex = this.itemCount - 1;
            }
        }
        else if (GameCanvas.keyPressed[6]) {
            ++this.focusIndex;
            if (this.focusIndex >= this.itemCount) {
                this.focusIndex = 0;
            }
        }
        else if (GameCanvas.keyPressed[4]) {
            --this.focusIndex;
            if (this.focusIndex < 0) {
                this.focusIndex = this.itemCount - 1;
            }
        }
        if (GameCanvas.keyPressed[4] || GameCanvas.keyPressed[6] || GameCanvas.keyPressed[8] || GameCanvas.keyPressed[2]) {
            this.moved = true;
            ((ListScreen) GameCanvas.currentScreen).setSelected(this.focusIndex, true);
            // Key flags are cleared so one press moves focus by one step only.
            GameCanvas.keyPressed[4] = (GameCanvas.keyPressed[6] = (GameCanvas.keyPressed[8] = (GameCanvas.keyPressed[2] = false)));
        }
        if (GameCanvas.pointerHeld || GameCanvas.pointerReleased) {
            // n is the vertical and n2 the horizontal distance from the press point; n drives
            // scrollX and n2 drives scrollY.
            final int n = GameCanvas.pointerY - GameCanvas.pressY;
            final int n2 = GameCanvas.pointerX - GameCanvas.pressX;
            if (GameCanvas.pointerHeld) {
                // A drag begins only on a fresh press inside the area given by the reserved
                // offsets and sizes, and it starts from the anchor positions.
                if (GameCanvas.pointerPressed && GameCanvas.isPointerIn(this.preCursorX, this.preCursorY, this.widthPx, this.viewWidth)) {
                    GameCanvas.pointerPressed = false;
                    this.touchStartTime = System.currentTimeMillis() / 10L;
                    this.startScrollX = Scroller.anchorScrollX;
                    this.startScrollY = Scroller.anchorScrollY;
                    this.dragging = true;
                }
                if (this.dragging) {
                    // After a short hold, select the tile under the press point
                    if (System.currentTimeMillis() / 10L - this.touchStartTime > 5L) {
                        // With tileHeight 30, scrollX 45, pressY 100 and preCursorY 10, the row is
                        // 135/30 = 4, giving 12 with 3 columns; tileWidth 40, scrollY 0, pressX 90
                        // and preCursorX 5 add 85/40 = 2, giving 14.
                        this.focusIndex = (Scroller.scrollX + GameCanvas.pressY - this.preCursorY) / this.tileHeight * this.columns;
                        if (this.columns > 1) {
                            this.focusIndex += (Scroller.scrollY + GameCanvas.pressX - this.preCursorX) / this.tileWidth;
                        }
                        if (this.focusIndex < 0) {
                            this.focusIndex = 0;
                        }
                        // Focus is limited to rows times columns minus one, the last whole tile
                        // the configured grid holds, not to itemCount.
                        if (this.focusIndex >= this.rows * this.columns) {
                            this.focusIndex = this.rows * this.columns - 1;
                        }
                        this.scrolledByDrag = true;
                        ((ListScreen) GameCanvas.currentScreen).setSelected(this.focusIndex, false);
                    }
                    else {
                        ((ListScreen) GameCanvas.currentScreen).setDragging(false);
                    }
                    // A move of 10 pixels or more in either direction marks the gesture as a drag.
                    if (MathUtil.abs(n) >= 10 || MathUtil.abs(n2) >= 10) {
                        ((ListScreen) GameCanvas.currentScreen).setDragging(true);
                    }
                    // Allow a small overscroll; only in-range positions become the new anchor
                    Scroller.scrollX = this.startScrollX + n;
                    Scroller.scrollY = this.startScrollY + n2;
                    // With startScrollX 200, maxScrollX 210 and n 60, the sum 260 is cut to 250
                    // and the anchor keeps its earlier value.
                    if (Scroller.scrollX < -40) {
                        Scroller.scrollX = -40;
                    }
                    else if (Scroller.scrollX > this.maxScrollX + 40) {
                        Scroller.scrollX = this.maxScrollX + 40;
                    }
                    else {
                        Scroller.anchorScrollX = Scroller.scrollX;
                    }
                    if (Scroller.scrollY < -5) {
                        Scroller.scrollY = -5;
                    }
                    else if (Scroller.scrollY > this.maxScrollY + 5) {
                        Scroller.scrollY = this.maxScrollY + 5;
                    }
                    else {
                        Scroller.anchorScrollY = Scroller.scrollY;
                    }
                }
            }
            if (GameCanvas.pointerReleased && this.dragging) {
                this.dragging = false;
                // A release that stayed within 10 pixels counts as a tap and selects the focus,
                // passing whether a hold already chose it.
                if (MathUtil.abs(n) < 10 && MathUtil.abs(n2) < 10) {
                    ((ListScreen) GameCanvas.currentScreen).setSelected(this.focusIndex, this.scrolledByDrag);
                    this.scrolledByDrag = false;
                }
                ((ListScreen) GameCanvas.currentScreen).setDragging(false);
            }
        }
        // Only key moves recentre the view; a drag keeps the position the pointer set.
        if (this.moved) {
            this.clampScroll();
        }
    }
    
    private void clampScroll() {
        // Centres the focused row: focus 14 with 3 columns is row 4, so with tileHeight 30 and
        // viewWidth 90 scrollX is 120-45 = 75, then kept within 0 to maxScrollX.
        if ((Scroller.scrollX = this.focusIndex / this.columns * this.tileHeight - this.viewWidth / 2) < 0) {
            Scroller.scrollX = 0;
        }
        if (Scroller.scrollX > this.maxScrollX) {
            Scroller.scrollX = this.maxScrollX;
        }
        // The anchor follows the new scrollX only for the first row or a row past rows-1;
        // otherwise the next drag starts from the earlier anchor.
        if (this.focusIndex / this.columns > this.rows - 1 || this.focusIndex / this.columns == 0) {
            Scroller.anchorScrollX = Scroller.scrollX;
        }
        if ((Scroller.scrollY = this.focusIndex % this.columns * this.tileWidth - this.viewHeight / 2) < 0) {
            Scroller.scrollY = 0;
        }
        if (Scroller.scrollY > this.maxScrollY) {
            Scroller.scrollY = this.maxScrollY;
        }
        if (this.focusIndex % this.columns > this.columns - 1 || this.focusIndex % this.columns == 0) {
            Scroller.anchorScrollY = Scroller.scrollY;
        }
    }
}
