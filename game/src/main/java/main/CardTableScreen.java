/*
 * Runs the card table: it keeps the local hand, the last play on the table and any revealed hand,
 * turns touch and key input into card selection, reordering and plays, and draws four seats with
 * their cards. Server events enter through startTurn, onPlayed, onPassed, showRevealed and
 * endRound, which replace hand and table state and set turnNetId and the shared turn deadline.
 * tick recomputes hand spacing, enforces the timeout, picks the soft commands and steps the
 * table-card slide, and painting reads the positions it leaves. Selection lives on each Card and
 * is mirrored into selectedCodes and selectedType whenever it changes.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameMidlet;

public final class CardTableScreen extends TableScreen {

    /**
     * One shared screen, created on the first getInstance call and reused afterwards.
     */
    private static CardTableScreen instance = null;
    /**
     * True while the last play's cards are sliding onto the table; tick clears it once every table
     * card sits on its target.
     */
    private boolean animating = false;

    public static CardTableScreen getInstance() {
        if (CardTableScreen.instance == null) {
            CardTableScreen.instance = new CardTableScreen();
        }
        return CardTableScreen.instance;
    }
    /**
     * Cards, codes and combo type of the last play on the table, which submitTurn must beat; an
     * empty vector with type -1 means the table is open, for example after a pass that clears it.
     */
    private Vector tableCards;
    private byte[] tableCodes;
    private byte tableType;

    // Revealed cards
    private Vector revealedCards;

    // Selected card codes for current player
    private byte[] selectedCodes;
    /**
     * Combo type of selectedCodes from HandEvaluator.classifyHand; -1 means the selection forms no
     * combo, which keeps the play command hidden.
     */
    private byte selectedType;

    // Cards in the player's hand
    private Vector handCards;
    /**
     * Index of the card in move mode, or -1 when none; keys and drags swap it with its neighbours
     * one slot at a time.
     */
    int dragIndex = -1;

    // Hand layout
    private int handX,  handY;
    /**
     * Set on a press inside the hand; the first horizontal drag after that puts the pressed card
     * into move mode.
     */
    private boolean dragging = false;

    private MenuCommand passButton;
    private MenuCommand finishButton;

    /**
     * True from a press inside the hand until release, so drags and the release tap are only read
     * for gestures that began on the cards.
     */
    private boolean touchActive = false;
    private int dragTargetIndex = 0;

    /**
     * Set by startTurn when the local player leads holding code 0; submitTurn then rejects plays
     * without that code.
     */
    boolean firstTurn = false;
    public boolean autoSort = true;

    static {
        // Seeds the shared random once, at class load, from the clock; onPlayed uses it to jitter
        // where played cards land.
        MathUtil.random.setSeed(System.currentTimeMillis());
    }

    /**
     * Empties the table, selection and revealed cards and sets cursor and turnNetId to -1 before
     * the base reset, so a fresh entry shows no stale play.
     */
    public final void reset() {
        tableCards = new Vector();
        tableType = -1;
        tableCodes = new byte[0];
        super.cursor = -1;
        selectedCodes = new byte[0];
        selectedType = -1;
        super.turnNetId = -1;
        revealedCards = new Vector();
        super.reset();
    }

    /**
     * Exchange sort by ascending code, in place: every out-of-order pair i<j is swapped, so after
     * pass i slot i holds the smallest remaining code. Example: codes 5, 2, 9 become 2, 5, 9 with
     * one swap.
     */
    private static void sortCards(Vector cards) {
        int n = cards.size();
        for (int i = 0; i < n - 1; i++) {
            for (int j = i + 1; j < n; j++) {
                Card left = (Card) cards.elementAt(i);
                Card right = (Card) cards.elementAt(j);
                if (left.code > right.code) {
                    Object temp = cards.elementAt(i);
                    cards.setElementAt(cards.elementAt(j), i);
                    cards.setElementAt(temp, j);
                }
            }
        }
    }

    public CardTableScreen() {
        // The finish button ends card-move mode and the pass button asks to pass; tick decides
        // when each is shown.
        finishButton = new MenuCommand("Sắp bài xong", new ArrangeAction(this));
        passButton = new MenuCommand("Bỏ lượt", new PassAction(this));
        layoutHand();
    }

    /**
     * Hand row height is screen height minus 35 per scale unit, floored at 180; screens shorter
     * than 180 use height minus 10 instead. Example: height 320, scale 1 gives 285; height 200,
     * scale 2 gives 130, raised to 180.
     */
    private void layoutHand() {
        // Hand at bottom of screen
        handY = main.GameCanvas.screenHeight - 35 * DisplayInfo.scale;
        if (handY < 180) {
            handY = 180;
        }
        if (main.GameCanvas.screenHeight < 180) {
            handY = main.GameCanvas.screenHeight - 10; // Adjust for very small screens
        }
    }

    /**
     * Table cards are dropped on leaving, so paintTable and tick skip them until a new play
     * arrives.
     */
    public final void onHide() {
        super.onHide();
        layoutHand();
        tableCards = null;
    }

    public final void onEnter() {
        // Table and selection state are cleared before the base entry logic runs.
        reset();
        super.onEnter();
    }

    protected final void confirmPass() {
        // PassConfirmListener receives the answer to this dialog.
        main.GameCanvas.showConfirm("Bạn có chắc bỏ lượt?", new PassConfirmListener(this));
    }

    /**
     * Flips the cursor card, recomputes the sorted selected codes and their combo type, and names
     * the combo when there is one; the type indexes RoomTypeNames.comboNames, so it must stay
     * inside that array.
     */
    private void toggleSelected() {
        ((Card) handCards.elementAt(super.cursor)).selected = !((Card) handCards.elementAt(super.cursor)).selected;
        selectedCodes = getSelectedCodes();
        selectedType = HandEvaluator.classifyHand(selectedCodes);

        // Show what combo is formed
        if (selectedType != -1) {
            TableScreen.showNotice(RoomTypeNames.comboNames[selectedType], 10, -1);
        }
    }

    // Send selected cards to server
    protected final void submitTurn() {
        // The base submit runs first, even when the checks below then reject the play.
        super.submitTurn();

        // First turn must include 3 bích
        if (firstTurn) {
            // Any selected code 0 passes the check; once it passes firstTurn clears, so later
            // plays skip it.
            boolean has3 = false;
            for (int i = 0; i < selectedCodes.length; i++) {
                if (selectedCodes[i] == 0) {
                    has3 = true;
                }
            }
            if (!has3) {
                TableScreen.showBubble(GameMidlet.localPlayer.netId, "Bắt buộc đánh 3 bích trước.");
                return;
            }
            firstTurn = false;
        }

        // Must beat the cards on the table, if there are any

        if (tableCards != null && tableCards.size() != 0) {
            // With cards on the table, HandEvaluator.beats decides whether the selection outranks
            // the last play; an empty or null table accepts any selection.
            if (!HandEvaluator.beats(selectedCodes, selectedType, tableCodes, tableType)) {
                TableScreen.showBubble(GameMidlet.localPlayer.netId, "Không cùng loại hoặc nhỏ hơn bài đang trên bàn.");
                return;
            }
        }
        // Sends the sorted selected codes; turnNetId -1 then makes tick drop the turn commands
        // until the server names the next player.
        PacketSender.getInstance().sendBytes(TableScreen.roomId, TableScreen.tableId, selectedCodes);
        super.turnNetId = -1;
        rightCommand = null;
    }

    /**
     * Like toggleSelected but sets a given state and shows no combo notice, since drags may call
     * it repeatedly while they last.
     */
    private void setSelected(boolean selected) {
        ((Card) handCards.elementAt(super.cursor)).selected = selected;
        selectedCodes = getSelectedCodes();
        selectedType = HandEvaluator.classifyHand(selectedCodes);
    }

    // ================================================================
    // INPUT
    // ================================================================
    public final void update() {
        if (TableScreen.inGame) {
            int n = handCards.size();

            if (handCards != null && n > 0) {
                // Hit box runs from half a card left of handX across all spacings plus one full
                // card, and from 30 px above the card's upper half for cardHeight+15; the press
                // flag is cleared so the press is handled once.
                if (main.GameCanvas.pointerPressed && main.GameCanvas.isPointerIn(handX - TableScreen.cardWidth / 2, (handY - TableScreen.cardHeight / 2) - 30, super.cardSpacing * (n - 1) + TableScreen.cardWidth, TableScreen.cardHeight + 15)) {

                    touchActive = true;
                    main.GameCanvas.pointerPressed = false;
                    // Slot under the press is its offset from the hand's left edge divided by
                    // spacing. Example: spacing 12, press 30 px right of that edge gives slot 2.
                    dragTargetIndex = (main.GameCanvas.pressX - (handX - TableScreen.cardWidth / 2)) / super.cardSpacing;
                    // The last card shows its full width, so a press on its right part gives a
                    // slot past the hand; that press is the last card's.
                    if (dragTargetIndex >= n) {
                        dragTargetIndex = n - 1;
                    }

                    dragging = true;
                    super.cursor = dragTargetIndex;
                }

                if (touchActive) {
                    // Deltas are press minus current pointer, so deltaY is positive when the
                    // finger moves up.
                    int deltaX = main.GameCanvas.pressX - main.GameCanvas.pointerX;
                    int deltaY = main.GameCanvas.pressY - main.GameCanvas.pointerY;

                    // Vertical drag raises or lowers the card
                    if (main.GameCanvas.pointerDragged) {
                        // Moving up more than 10 px selects (raises) the card and down more than
                        // 10 px deselects it; only smaller vertical moves are read as horizontal
                        // drags.
                        if (deltaY > 10) {
                            setSelected(true);
                        } else if (deltaY < -10) {
                            setSelected(false);
                        } else {
                            // x-drag to reposition card
                            if (MathUtil.abs(deltaX) > 10) {
                                // The first horizontal drag after a press turns the pressed card
                                // into the moved card.
                                if (dragging) {
                                    dragIndex = super.cursor;
                                }
                                dragging = false;

                                // Slot under the finger now, by the same formula as the press.
                                int idx = (main.GameCanvas.pointerX - (handX - TableScreen.cardWidth / 2)) / super.cardSpacing;
                                // The finger can be past either end of the hand, so the index is
                                // clamped to the valid range before any swap.
                                if (idx < 0) {
                                    idx = 0;
                                }
                                if (idx >= handCards.size()) {
                                    idx = handCards.size() - 1;
                                }

                                if (super.cursor != idx) {
                                    if (dragIndex != -1) {
                                        // The dragged card moves at most one slot per update,
                                        // swapping with its neighbour toward the finger.
                                        if (idx < dragIndex) {
                                            Card temp = (Card) handCards.elementAt(dragIndex - 1);
                                            handCards.setElementAt(handCards.elementAt(dragIndex), dragIndex - 1);
                                            handCards.setElementAt(temp, dragIndex);
                                            dragIndex--;
                                        } else if (idx > dragIndex) {
                                            Card temp = (Card) handCards.elementAt(dragIndex + 1);
                                            handCards.setElementAt(handCards.elementAt(dragIndex), dragIndex + 1);
                                            handCards.setElementAt(temp, dragIndex);
                                            dragIndex++;
                                        }
                                        // Returning here skips super.update for this frame.
                                        super.cursor = dragIndex;
                                        dragging = true;
                                        return;
                                    } else {
                                        // With no moved card, the horizontal drag only moves the
                                        // cursor to the card under the finger.
                                        dragging = false;
                                    }
                                }

                                super.cursor = idx;
                            }
                        }
                    }

                    if (main.GameCanvas.pointerReleased) {
                        touchActive = false;
                        dragIndex = -1;
                        // A release within 10 px on both axes counts as a tap and toggles the card
                        // under the cursor.
                        if (MathUtil.abs(deltaX) <= 10) {
                            if (MathUtil.abs(deltaY) <= 10) {
                                setSelected(!((Card) handCards.elementAt(super.cursor)).selected);
                            }
                        }
                    }
                }
            }

            // Keyboard navigation
            if (main.GameCanvas.isKeyPressed(6)) {
                // Key 6 steps the cursor right, wrapping to 0 past the end; from -1 after reset it
                // lands on 0. In move mode it swaps the moved card one slot right instead,
                // stopping at the last slot.
                if (dragIndex == -1) {
                    super.cursor++;
                    if (super.cursor >= n) {
                        super.cursor = 0;
                    }
                    if (super.cursor < 0) {
                        super.cursor = n - 1;
                    }
                } else {
                    if (dragIndex < n - 1) {
                        Card temp = (Card) handCards.elementAt(dragIndex + 1);
                        handCards.setElementAt(handCards.elementAt(dragIndex), dragIndex + 1);
                        handCards.setElementAt(temp, dragIndex);
                        dragIndex++;
                        super.cursor = dragIndex;
                    }
                }
            } else if (main.GameCanvas.isKeyPressed(4)) {
                // Key 4 mirrors key 6 leftward; the cursor wraps from below 0 to the last card.
                if (dragIndex == -1) {
                    super.cursor--;
                    if (super.cursor >= n) {
                        super.cursor = 0;
                    }
                    if (super.cursor < 0) {
                        super.cursor = n - 1;
                    }
                } else {
                    if (dragIndex > 0) {
                        Card temp = (Card) handCards.elementAt(dragIndex - 1);
                        handCards.setElementAt(handCards.elementAt(dragIndex), dragIndex - 1);
                        handCards.setElementAt(temp, dragIndex);
                        dragIndex--;
                        super.cursor = dragIndex;
                    }
                }
            }

            // Key 2 ends move mode if it is on, returning before super.update; otherwise it
            // toggles the cursor card.
            if (main.GameCanvas.isKeyPressed(2)) {
                if (dragIndex != -1) {
                    dragIndex = -1;
                    return;
                }
                toggleSelected();
            }

            // Key 8 deselects a selected cursor card; on an unselected card it starts move mode
            // for that card.
            if (main.GameCanvas.isKeyPressed(8)) {
                Card card = (Card) handCards.elementAt(super.cursor);
                if (card.selected) {
                    toggleSelected();
                    return;
                }
                dragIndex = super.cursor;
            }
        }

        super.update();
    }

    // ================================================================
    // LOGIC
    // ================================================================
    public final void tick() {
        // Base tick runs before the hand layout, timeout and command choices below.
        super.tick();
        if (TableScreen.inGame && handCards != null && handCards.size() > 0) {
            // Portrait spacing is capped at 12 px; in landscape the cap is screen width over hand
            // size times scale, at most two thirds of a card, and it is then used as the spacing
            // outright.
            int overlap = 12;

            if (main.GameCanvas.landscape) {
                int avail = main.GameCanvas.screenWidth;
                int n = handCards.size();
                overlap = avail / n * DisplayInfo.scale;

                if (overlap > (TableScreen.cardWidth / 3) << 1) {
                    overlap = (TableScreen.cardWidth / 3) << 1;
                }
            }

            // Spacing shrinks as the hand grows
            super.cardSpacing = (main.GameCanvas.screenWidth - 60) / handCards.size() + 1;
            // Portrait example: width 240 with 13 cards gives 180/13+1 = 14, capped to 12; 20
            // cards gives 10; spacing never drops below 9. handX then centres the row:
            // (240-12*13)/2 = 42, never less than half a card.
            if (super.cardSpacing > overlap) {
                super.cardSpacing = overlap;
            }
            if (super.cardSpacing < 9) {
                super.cardSpacing = 9;
            }

            if (main.GameCanvas.landscape) {
                super.cardSpacing = overlap;
            }

            handX = (main.GameCanvas.screenWidth - super.cardSpacing * handCards.size()) >> 1;
            if (handX < TableScreen.cardWidth / 2) {
                handX = TableScreen.cardWidth / 2;
            }
        }

        // Turn timeout
        if (TableScreen.turnDeadline != 0) {
            // When the shared deadline passes on the local player's turn, an ack is sent and the
            // turn is cleared; the deadline is zeroed so this runs once.
            TableScreen.currentTime = System.currentTimeMillis();
            if (TableScreen.currentTime > TableScreen.turnDeadline) {
                if (super.turnNetId == GameMidlet.localPlayer.netId) {
                    // Time ran out on our own turn
                    PacketSender.getInstance().sendAck(TableScreen.roomId, TableScreen.tableId);
                    super.turnNetId = -1;
                }
                TableScreen.turnDeadline = 0;
            }
        }

        // Commands: none outside play unless watching; move mode shows only the finish button; a
        // finished round shows ready; on the local turn pass sits on the right and play appears
        // only when the selection is a valid combo.
        if (!TableScreen.inGame && !TableScreen.watching) {
            clearCommands();
            rightCommand = null;
            return;
        }

        if (dragIndex != -1) {
            leftCommand = null;
            rightCommand = null;
            centerCommand = finishButton;
            return;
        }

        if (TableScreen.roundOver) {
            leftCommand = null;
            centerCommand = TableScreen.readyCommand;
            rightCommand = null;
        } else if (super.turnNetId == GameMidlet.localPlayer.netId) {
            rightCommand = passButton;

            // This local array shadows the field; only its length is used here, while the combo
            // test reads the selectedType field.
            byte[] selectedCodes = getSelectedCodes();
            if (selectedCodes.length > 0) {
                if (selectedType != -1) {
                    centerCommand = TableScreen.playCommand;
                } else {
                    centerCommand = null;
                }
            } else {
                centerCommand = null;
            }
        } else {
            rightCommand = null;
            centerCommand = null;
        }

        if (tableCards != null && this.animating) {
            // Slide each table card halfway toward its target position
            int doneCount = 0;
            for (int i = 0; i < this.tableCards.size(); i++) {
                Card card = (Card) this.tableCards.elementAt(i);
                int state;
                if (card.x == card.targetX && card.y == card.targetY) {
                    state = -1;
                } else if (Math.abs((card.targetX - card.x) / 2) <= 1 && Math.abs((card.targetY - card.y) / 2) <= 1) {
                    card.x = card.targetX;
                    card.y = card.targetY;
                    state = 0;
                } else {
                    if (card.x != card.targetX) {
                        card.x += (card.targetX - card.x) / 2;
                    }
                    if (card.y != card.targetY) {
                        card.y += (card.targetY - card.y) / 2;
                    }
                    state = 1;
                }
                if (state == -1) {
                    doneCount++;
                }
            }

            // Animation ends only on a tick where every card already sat on target, one tick after
            // the last snap.
            if (doneCount == this.tableCards.size()) {
                this.animating = false;
            }
        }
    }

    public final void paint(Graphics g) {
        // The table is drawn first, so base painting lands on top.
        paintTable(g);
        super.paint(g);
    }

    // ================================================================
    // PAINT
    // ================================================================
    public final void paintTable(Graphics g) {
        super.paintTable(g);

        if (tableCards != null) {
            if (tableCards.size() != 0) {
                paintTableCards(g);
                // Once the slide ends, settled table cards are also drawn into ListScreen.buffer;
                // onPassed with info and endRound clear that buffer.
                if (!this.animating) {
                    this.paintTableCards(ListScreen.buffer.getGraphics());
                }
            }
        }

        paintSeats(g);

        // Player info
        if (TableScreen.inGame || TableScreen.watching) {
            // Name offsets by seat position: position 2 moves up 60 px, position 1 shifts 10 px
            // left and position 3 shifts 10 px right.
            for (int i = 0; i < 4; i++) {
                SeatPlayer pi = (SeatPlayer) TableScreen.players.elementAt(i);
                if (pi.netId != -1) {
                    int nameDy = 0;
                    int nameDx = 0;
                    if (TableScreen.seatPositions[i] == 2) {
                        nameDy = -60;
                    }

                    if (TableScreen.seatPositions[i] == 1) {
                        nameDx = -10;
                    } else if (TableScreen.seatPositions[i] == 3) {
                        nameDx = 10;
                    }
                    main.GameCanvas.nameFont.drawString(g, pi.label, TableScreen.seatAnchors[TableScreen.seatPositions[i]].x + nameDx, TableScreen.seatAnchors[TableScreen.seatPositions[i]].y + 5 + nameDy, TableScreen.seatAnchors[TableScreen.seatPositions[i]].anchor);

                    if (pi.netId == super.turnNetId) {
                        if (centerCommand != TableScreen.readyCommand) {
                            String timerMsg = "";
                            if (TableScreen.turnDeadline != 0) {
                                // Current time minus deadline is negative before the deadline, so
                                // negating it gives seconds left. Example: 12500 ms before the
                                // deadline gives -12, shown as 12.
                                long remaining = (TableScreen.currentTime - TableScreen.turnDeadline) / 1000;
                                timerMsg += -remaining;
                            }
                            // Turn timer box
                            int centerX = TableScreen.seatAnchors[TableScreen.seatPositions[i]].x;
                            // The timer box sits 13 px below the seat anchor, 85 px higher for
                            // position 2; it is hidden once the round is over and ready is the
                            // center command.
                            int cirY = TableScreen.seatAnchors[TableScreen.seatPositions[i]].y + 13 - ((TableScreen.seatPositions[i] == 2) ? 85 : 0);
                            ListLayout.fillRect(centerX - 10, cirY, 20, 15, 0xFFFCAD, g);
                            g.setColor(0x051300);
                            g.drawRect(centerX - 10, cirY, 20, 15);
                            main.GameCanvas.smallFont.drawString(g, timerMsg, centerX, cirY + 1, 2);
                        }
                    }
                }
            }
        }

        // Hand cards
        if (TableScreen.inGame) {
            paintHand(g);
        }

        // Revealed cards
        if (TableScreen.inGame || TableScreen.watching) {
            paintRevealed(g);
        }

        TableScreen.paintNotices(g);
        main.GameCanvas.paintOverlay(g);
    }

    private void paintHand(Graphics g) {
        if (TableScreen.inGame && handCards != null && handCards.size() > 0) {
            int n = handCards.size();
            int x = handX;

            // Screens 128 px wide or less shift the hand 16 px right.
            if (main.GameCanvas.screenWidth <= 128) {
                x += 16;
            }

            Card selectCard = null;

            for (int i = 0; i < n; i++) {
                Card card = (Card) handCards.elementAt(i);
                new Card((byte) -1, false);

                Card nextCard = null;

                if (i < n - 1) {
                    nextCard = (Card) handCards.elementAt(i + 1);
                }

                card.x = x;
                // Selected cards are drawn 8 px higher; the moved card drops 8 px in portrait.
                int lift = 0;
                if (card.selected) {
                    lift = -8;
                }
                card.y = handY + lift;

                if (i == dragIndex) {
                    if (!main.GameCanvas.landscape) {
                        card.y += 8;
                    }
                    selectCard = card;
                }
                x += super.cardSpacing;
                // Screens under 150 px always use small art. Otherwise a card is drawn partly when
                // the next card covers it: it is not the last card, not moved, not selected, not
                // just left of the moved card, and not followed by a selected card. Partial art is
                // the wide variant above 14 px spacing; all other cards are drawn full.
                if (main.GameCanvas.screenWidth < 150) {
                    card.paintSmall(g);
                } else if (i != n - 1 && i != dragIndex && !card.selected && i != dragIndex - 1 && (nextCard == null || !nextCard.selected)) {
                    if (super.cardSpacing > 14) {
                        card.paintPartialWide(g);
                    } else {
                        card.paintPartial(g);
                    }
                } else {
                    card.paintFull(g);
                }

                // Cursor marker above the current card
                if (i == super.cursor) {
                    // The cursor sprite bobs: 52 px above the card for frames 0 to 4 of every 10,
                    // and 50 px for frames 5 to 9.
                    int triangleY = card.y - 52;
                    if (main.GameCanvas.frameCount % 10 > 4) {
                        triangleY = card.y - 50;
                    }
                    TableArt.cursorSprite.draw(0, card.x - 29, triangleY - TableArt.cursorSprite.height, 0, g);
                }
            }

            // Two arrows flank the moved card during frames 7 to 9 of every 10.
            if (selectCard != null && main.GameCanvas.frameCount % 10 > 6) {
                ListLayout.arrowSprite.draw(0, selectCard.x - 40, selectCard.y - 30, 0, g);
                ListLayout.arrowSprite.draw(0, selectCard.x - 10, selectCard.y - 30, 3, g);
            }
        }
    }

    private void paintRevealed(Graphics g) {
        if (revealedCards != null) {
            if (revealedCards.size() != 0) {
                int n = revealedCards.size();

                // Uses the same spacing as onPlayed, (width-60)/n+1 capped at 12, centred on midX
                // with a 6 px shift on the midY row; only the last card is drawn full.
                int avail = main.GameCanvas.screenWidth - 60;
                int overlap = avail / n + 1;
                if (overlap > 12) {
                    overlap = 12;
                }

                int x = main.GameCanvas.midX - ((overlap * n) >> 1) + 6;
                int y = main.GameCanvas.midY;

                for (int i = 0; i < n; i++) {
                    Card card = (Card) revealedCards.elementAt(i);
                    card.x = x;
                    card.y = y;
                    x += overlap;
                    if (main.GameCanvas.screenWidth < 150) {
                        card.paintSmall(g);
                    } else if (i == n - 1) {
                        card.paintFull(g);
                    } else {
                        card.paintPartial(g);
                    }
                }
                return;
            }
        }
    }

    private void paintTableCards(Graphics g) {
        // Positions come from onPlayed and tick; this only chooses the art: small on narrow
        // screens, full for the last card, partial for the rest.
        int n = tableCards.size();

        for (int i = 0; i < n; i++) {
            Card card = (Card) tableCards.elementAt(i);
            if (main.GameCanvas.screenWidth < 150) {
                card.paintSmall(g);
            } else if (i == n - 1) {
                card.paintFull(g);
            } else {
                card.paintPartial(g);
            }
        }
    }

    // ================================================================
    // Game events
    // ================================================================
    public final void startTurn(int netId, byte time, Vector cards) {
        // Base game start runs first; the code below then replaces all hand and table state for
        // the new deal.
        super.startGame(netId, time);

        TableScreen.inGame = true;
        firstTurn = false;

        // firstTurn is set only when auto sort is on, the local player leads, and the dealt hand
        // holds code 0.
        if (this.autoSort && netId == GameMidlet.localPlayer.netId) {
            for (int i = 0; i < cards.size(); i++) {
                Card card = (Card) cards.elementAt(i);
                if (card.code == 0) {
                    firstTurn = true;
                    break;
                }
            }
        }

        revealedCards = null;
        tableCards = new Vector();
        tableType = -1;
        tableCodes = new byte[0];
        TableScreen.roundOver = false;

        // The given vector becomes the hand and is sorted in place by code.
        handCards = cards;
        sortCards(handCards);

        for (int i = 0; i < TableScreen.maxPlayers; i++) {
            TableScreen.players.elementAt(i);
        }

        // A time of 0 falls back to 30 seconds; the deadline is now plus seconds times 1000, so 30
        // gives 30000 ms.
        TableScreen.turnSeconds = time;
        if (TableScreen.turnSeconds == 0) {
            TableScreen.turnSeconds = 30;
        }
        TableScreen.turnDeadline = System.currentTimeMillis() + TableScreen.turnSeconds * 1000;

        if (netId == GameMidlet.localPlayer.netId) {
            rightCommand = passButton;
        }

        SeatPlayer current = TableScreen.findPlayer(netId);
        TableScreen.showNotice(current.name + " đi trước.", 20, current.netId);

        tableType = -1;
        tableCodes = new byte[0];
        // The cursor starts on the third card of the new hand.
        super.cursor = 2;
        super.turnNetId = netId;

        TableScreen.onCardsDealt();
    }

    public final void onPlayed(int netId, byte[] codes, int nextNetId) {
        firstTurn = false;
        // netId -1 leaves the table as it is and only advances the turn and deadline.
        if (netId != -1) {
            int p = TableScreen.indexOfPlayer(netId);
            int vt = TableScreen.seatPositions[p];

            int startX = 0;
            int startY = 0;
            // Cards fly in from the side of the screen where the playing seat's position puts it.
            switch (vt) {
                case 0: // top
                    startX = main.GameCanvas.midX; startY = -27; break;
                case 1: // left
                    startX = -10; startY = main.GameCanvas.midY - 20; break;
                case 2: // bottom
                    startX = main.GameCanvas.midX; startY = main.GameCanvas.screenHeight - 20; break;
                case 3: // right
                    startX = main.GameCanvas.screenWidth + 10; startY = main.GameCanvas.midY - 20; break;
            }
            // The landing spot varies by up to 20 px in x and 25 px in y; screens under 150 px
            // land 20 px lower.
            int targetX = main.GameCanvas.midX + MathUtil.random.nextInt(20);
            int targetY = main.GameCanvas.midY - 20 + MathUtil.random.nextInt(25);
            if (main.GameCanvas.screenWidth < 150) {
                targetY += 20;
            }
            int n = codes.length;
            // Example: width 240 and three cards gives 180/3+1 = 61, capped at 12; offset starts
            // at 18+6 = 24, so targets are the landing x minus 24, 12 and 0, left to right.
            int overlap = (main.GameCanvas.screenWidth - 60) / n + 1;
            if (overlap > 12) {
                overlap = 12;
            }
            int offset = ((overlap * n) >> 1) + 6;
            this.animating = true;
            this.tableCards = new Vector();
            this.tableCodes = codes;
            for (int i = 0; i < n; i++) {
                Card dummy = new Card(codes[i]);
                dummy.x = startX;
                dummy.y = startY;
                dummy.targetX = targetX - offset;
                dummy.targetY = targetY;
                offset -= overlap;
                this.tableCards.addElement(dummy);
            }

            this.tableType = HandEvaluator.classifyHand(this.tableCodes);
        }

        if (netId == GameMidlet.localPlayer.netId) {
            // The local player's own play leaves the hand, and the cursor returns to the first
            // card.
            removePlayed(codes);
            super.cursor = 0;
        }
        super.turnNetId = nextNetId;

        // On the local turn the right command is pass with nothing selected, or play otherwise.
        if (super.turnNetId == GameMidlet.localPlayer.netId) {
            if (getSelectedCodes().length == 0) {
                rightCommand = passButton;
            } else {
                rightCommand = TableScreen.playCommand;
            }
        } else {
            rightCommand = null;
        }

        if (TableScreen.turnSeconds == 0) {
            TableScreen.turnSeconds = 30;
        }
        TableScreen.turnDeadline = System.currentTimeMillis() + TableScreen.turnSeconds * 1000;
    }

    public final void onPassed(int netId, int nextNetId, boolean info) {
        // info marks the trick as cleared: the buffer and the table are emptied, so the next
        // player may lead any combo.
        if (info) {
            ListScreen.clearBuffer();
        }

        SeatPlayer pi = TableScreen.findPlayer(netId);
        String msg = null;

        // An empty name picks the leave-table notice instead of the pass notice.
        if (pi.name.equals("")) {
            msg = "Rời bàn";
        } else {
            msg = "Bỏ lượt";
        }
        TableScreen.showNotice(msg, 60, pi.netId);

        super.turnNetId = nextNetId;

        if (info) {
            tableCards = new Vector();
            tableType = -1;
            tableCodes = new byte[0];
        }

        if (super.turnNetId == GameMidlet.localPlayer.netId) {
            if (getSelectedCodes().length == 0) {
                rightCommand = passButton;
            } else {
                rightCommand = TableScreen.playCommand;
            }
        } else {
            rightCommand = null;
        }

        if (TableScreen.turnSeconds == 0) {
            TableScreen.turnSeconds = 30;
        }
        TableScreen.turnDeadline = System.currentTimeMillis() + TableScreen.turnSeconds * 1000;
    }

    public final void showRevealed(int netId, byte[] codes) {
        SeatPlayer pi = TableScreen.findPlayer(netId);

        // Codes are sorted before the cards are built; when the found player's netId matches, the
        // local hand vector is emptied.
        HandEvaluator.sortCards(codes);
        revealedCards = new Vector();
        for (int i = 0; i < codes.length; i++) {
            revealedCards.addElement(new Card(codes[i]));
        }

        if (pi != null && pi.netId == netId) {
            if (handCards != null) {
                handCards.removeAllElements();
            }
        }
    }

    public static void applyCardEffect(int netId, byte card, int coinChange, int scoreChange) {
        SeatPlayer pi = TableScreen.findPlayer(netId);
        if (pi != null) {
            pi.ready = false;

            // Score is floored at 0 and coins are not; the local player's balance is copied from
            // the seat.
            int score = pi.score + scoreChange;
            if (score < 0) {
                score = 0;
            }
            pi.setScore(score);

            int coin = pi.getMoney() + coinChange;
            pi.setMoney(coin);

            if (pi.netId == GameMidlet.localPlayer.netId) {
                GameMidlet.localPlayer.setCoins(pi.getMoney());
            }
        }
        // The bubble shows the card value plus one.
        TableScreen.showBubble(netId, "Tới " + (card + 1));
    }

    public static void setRoundOver() {
        TableScreen.roundOver = true;
    }

    public final void showMessage(String msg) {
        TableScreen.showNotice(msg, 100, GameMidlet.localPlayer.netId);
        // The notice is tied to the local player, who then holds the turn.
        super.turnNetId = GameMidlet.localPlayer.netId;
    }

    public final void endRound(boolean aborted) {
        // Clearing inGame stops hand input in update and hides the hand in paintTable.
        ListScreen.clearBuffer();
        TableScreen.inGame = false;
    }

    // Remove played cards from hand
    private void removePlayed(byte[] played) {
        int n = handCards.size();
        // The hand is walked backwards, so removing index i shifts only cards already checked.
        for (int i = n - 1; i >= 0; i--) {
            Card card = (Card) handCards.elementAt(i);
            for (int j = 0; j < played.length; j++) {
                if (card.code == played[j]) {
                    handCards.removeElementAt(i);
                }
            }
        }
    }

    /**
     * Collects selected cards in hand order, then sorts their codes through HandEvaluator; with
     * none selected the array is empty.
     */
    private byte[] getSelectedCodes() {
        Vector selected = new Vector();
        int n = handCards.size();
        for (int i = 0; i < n; i++) {
            Card card = (Card) handCards.elementAt(i);
            if (card.selected) {
                selected.addElement(card);
            }
        }

        int m = selected.size();
        byte[] selectedCodes = new byte[m];
        for (int i = 0; i < m; i++) {
            Card card = (Card) selected.elementAt(i);
            selectedCodes[i] = card.code;
        }
        HandEvaluator.sortCards(selectedCodes);
        return selectedCodes;
    }
}
