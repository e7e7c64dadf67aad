/*
 * Runs the local player's side of the card table, driven by server events and by the player's own
 * input. onRoundStart, onCardsPlayed, onPlayerPass, onPileReceived and applyFinish set the hand,
 * the cards on the table, the pile and whose turn it is. handleInput lets the player select or
 * rearrange hand cards by pointer or keys, and playTurn checks the selection against the table
 * before sending it. update recomputes card spacing, enforces the turn deadline and chooses the
 * soft-key commands from that shared state, which paint then draws. One lazily created instance
 * keeps its state between rounds until resetState or onRoundStart replaces it.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

/**
 * Table screen for the card game. It holds the local hand, the cards last played onto the table
 * (played*), the pile shown at the end, and the current selection with its hand type.
 */
public final class CardTableScreen extends TableScene
{
    /**
     * Seeds the shared random generator from the clock, so the jitter in each played pile's
     * landing point in onCardsPlayed differs between runs.
     */
    static
    {
        MathUtil.random.setSeed(System.currentTimeMillis());
    }

    /**
     * Created by getInstance; quickPick also hands this instance to CardRules.quickSelect.
     */
    private static CardTableScreen instance;
    /**
     * The cards currently on the table, as Card objects that animate and are drawn; null after
     * buildLayout, and an empty vector after a round starts or the table is cleared.
     */
    private Vector playedCards;
    /**
     * Ids of the cards on the table; playTurn compares the selection against these and playedType,
     * where -1 means nothing to beat.
     */
    private byte[] playedBytes;
    private byte playedType;
    private Vector pileCards;
    /**
     * Sorted ids of the selected hand cards and their CardRules hand type, with -1 when the
     * selection is not a valid hand; recomputed on every toggle.
     */
    private byte[] selectedCards;
    private byte selectedType;
    public Vector handCards;
    private MenuItem skipCommand;
    private MenuItem quickPickCommand;
    private MenuItem arrangeDoneCommand;
    /**
     * True from onCardsPlayed until every played card has finished animateStep; while true, paint
     * does not copy the table into the background image.
     */
    private boolean playAnimating = false;
    /**
     * Index of the hand card picked up for rearranging, or -1. While it is set, movement keys and
     * pointer drags swap that card with its neighbours instead of moving the cursor, and update
     * offers only the arrange-done command.
     */
    int pickedIndex = -1;
    /**
     * Left x and baseline y of the hand; update and updateLayout compute them, and handleInput
     * hit-tests with the same values that paintHand draws with.
     */
    private int handStartX;
    private int handY;
    /**
     * Set when a pointer release deselects a card or a picked card is dragged, so the next release
     * over the same card picks it up instead of toggling it again.
     */
    private boolean dragging = false;
    /**
     * Set by onRoundStart when the local player leads while holding card 0, and cleared by a valid
     * first play or by any onCardsPlayed.
     */
    boolean mustPlayStart = false;
    /**
     * When false, onRoundStart never sets the opening obligation.
     */
    public boolean checkOpening = true;

    public static CardTableScreen getInstance()
    {
        if (instance == null)
        {
            instance = new CardTableScreen();
            return instance;
        }
        return instance;
    }

    /**
     * Clears the table, the selection and the turn before TableScene resets its own part;
     * refreshLayout runs this on every refresh.
     */
    public final void resetState()
    {
        playedCards = new Vector();
        playedType = -1;
        playedBytes = new byte[0];
        // -1 means no card is focused. turnPlayerId of -1 means it is nobody's turn.
        cardOffset = -1;
        selectedCards = new byte[0];
        selectedType = -1;
        turnPlayerId = -1;
        pileCards = new Vector();
        super.resetState();
    }

    /**
     * Exchange sort, in place, by ascending Card.id: each pair (i, j) with j after i is swapped
     * when the earlier id is larger. For ids 5, 2, 9, pass i=0 swaps 5 and 2, and pass i=1 leaves
     * 5 before 9, giving 2, 5, 9.
     */
    private static void sortByRank(Vector vector)
    {
        int size = vector.size();
        for (int i = 0; i < size - 1; i++)
        {
            for (int j = i + 1; j < size; j++)
            {
                Card first = (Card)vector.elementAt(i);
                Card second = (Card)vector.elementAt(j);
                if (first.id > second.id)
                {
                    Object obj = vector.elementAt(j);
                    vector.setElementAt(vector.elementAt(i), j);
                    vector.setElementAt(obj, i);
                }
            }
        }

    }

    /**
     * Builds the three soft-key commands this screen swaps in, with a shorter quick-pick label on
     * screens narrower than 240 px.
     */
    public CardTableScreen()
    {
        arrangeDoneCommand = new MenuItem("Sắp bài xong", new ArrangeDoneAction(this));
        skipCommand = new MenuItem("Bỏ lượt", new SkipTurnAction(this));
        quickPickCommand = new MenuItem(GameCanvas.screenWidth < 240 ? "Nhanh" : "Chọn nhanh", new QuickPickAction(this));
        updateLayout();
    }

    /**
     * Puts the hand 35 px above the bottom but never above y=180, unless the screen is under 180
     * px tall. Height 320 gives 285, 200 gives 165 raised to 180, and 160 gives 150.
     */
    private void updateLayout()
    {
        handY = GameCanvas.screenHeight - 35;
        if (handY < 180) handY = 180;
        if (GameCanvas.screenHeight < 180) handY = GameCanvas.screenHeight - 10;
    }

    public final void buildLayout()
    {
        super.buildLayout();
        updateLayout();
        // A null table counts as empty in playTurn, so any valid hand may be played. paint then
        // skips the played cards.
        playedCards = null;
    }

    public final void refreshLayout()
    {
        resetState();
        super.refreshLayout();
    }

    /**
     * Only asks for confirmation; ConfirmSkipTurnAction, bound to this screen, carries out the
     * pass.
     */
    protected final void confirmSkipTurn()
    {
        GameCanvas.showConfirm("Bạn có chắc muốn bỏ lượt?", new ConfirmSkipTurnAction(this));
    }

    /**
     * Flips the focused card, then recomputes the selected bytes and their type. cardOffset must
     * index handCards.
     */
    private void toggleSelectedCard()
    {
        ((Card)handCards.elementAt(cardOffset)).selected = !((Card)handCards.elementAt(cardOffset)).selected;
        selectedCards = getSelectedCards();
        selectedType = CardRules.getHandType(selectedCards);
        if (selectedType != -1)
        {
            showBubble(CardRules.handTypeNames[selectedType], 10, -1);
        }
    }

    /**
     * Runs the base handling first, then the opening rule, then the beat check; nothing is sent
     * unless both pass.
     */
    protected final void playTurn()
    {
        super.playTurn();
        if (mustPlayStart)
        {
            boolean found = false;
            // The opening play must include card 0; if it does not, a chat warning is shown and
            // mustPlayStart stays set for the next try.
            for (int i = 0; i < selectedCards.length; i++)
            {
                if (selectedCards[i] == 0)
                {
                    found = true;
                }
            }
            if (!found)
            {
                showChatFor(GameMidlet.localPlayer.id, "Bạn bắt buộc phải đánh bài chứa con 3 bích.");
                return;
            }
            mustPlayStart = false;
        }
        // An empty table (null or no cards) accepts any selection; otherwise CardRules.canBeat
        // decides against the stored table bytes and type.
        if (playedCards == null || playedCards.size() == 0 || CardRules.canBeat(selectedCards, selectedType, playedBytes, playedType))
        {
            NetworkClient.getInstance().playCards(roomId, tableId, selectedCards);
            // Clearing the turn at once stops update from offering play or skip again until the
            // server names the next player.
            turnPlayerId = -1;
            rightCommand = quickPickCommand;
            return;
        }
        showChatFor(GameMidlet.localPlayer.id, "Không cùng loại hoặc nhỏ hơn bài đang trên bàn.");
    }

    /**
     * Handles pointer input over the hand area, then the movement, toggle and pick keys, and
     * always ends with TableScene's own input handling.
     */
    public final void handleInput()
    {
        if (inGame)
        {
            int size = handCards.size();
            // Hit area of the hand: from the first card's left edge over
            // cardSpacing*(size-1)+seatWidth px, starting 30 px above the card tops.
            if (handCards != null && size > 0 && softKeyAt() == -1 && GameCanvas.isPointerInside(handStartX - seatWidth / 2, handY - seatHeight / 2 - 30, cardSpacing * (size - 1) + seatWidth, seatHeight + 15))
            {
                if (GameCanvas.pointerReleased)
                {
                    // Card under the pointer, capped at the last card. With handStartX 40,
                    // seatWidth 30, cardSpacing 12 and pointerX 70, (70-25)/12 gives 3.
                    int index = Math.min((GameCanvas.pointerX - (handStartX - seatWidth / 2)) / cardSpacing, size - 1);
                    // A release acts only on the card the cursor already rests on; the pointerDown
                    // branch below moves the cursor under the pointer.
                    if (cardOffset == index)
                    {
                        if (!dragging)
                        {
                            if (pickedIndex == cardOffset)
                            {
                                pickedIndex = -1;
                            }
                            else
                            {
                                // Releasing over a selected card both deselects it and arms
                                // dragging, so a second release there picks it up.
                                if (((Card)handCards.elementAt(cardOffset)).selected)
                                {
                                    dragging = true;
                                }
                                ((Card)handCards.elementAt(cardOffset)).selected = !((Card)handCards.elementAt(cardOffset)).selected;
                                selectedCards = getSelectedCards();
                                selectedType = CardRules.getHandType(selectedCards);
                            }
                        }
                        else
                        {
                            dragging = false;
                            pickedIndex = cardOffset;
                        }
                    }
                }
                // While the pointer is held over a different card, a picked card moves one slot
                // towards the pointer per call; with nothing picked, the cursor follows the
                // pointer, clamped to the hand.
                if (GameCanvas.pointerDown)
                {
                    int dropIndex = Math.min((GameCanvas.pointerX - (handStartX - seatWidth / 2)) / cardSpacing, size - 1);
                    if (cardOffset != dropIndex)
                    {
                        if (pickedIndex != -1)
                        {
                            // move the picked card one step towards the pointer
                            if (dropIndex < pickedIndex)
                            {
                                Card moved = (Card)handCards.elementAt(pickedIndex - 1);
                                handCards.setElementAt(handCards.elementAt(pickedIndex), pickedIndex - 1);
                                handCards.setElementAt(moved, pickedIndex);
                                pickedIndex--;
                            }
                            else if (dropIndex > pickedIndex)
                            {
                                Card moved = (Card)handCards.elementAt(pickedIndex + 1);
                                handCards.setElementAt(handCards.elementAt(pickedIndex), pickedIndex + 1);
                                handCards.setElementAt(moved, pickedIndex);
                                pickedIndex++;
                            }
                            cardOffset = pickedIndex;
                            dragging = true;
                            return;
                        }
                        dragging = false;
                    }
                    cardOffset = dropIndex;
                    if (cardOffset < 0) cardOffset = 0;
                    if (cardOffset >= handCards.size()) cardOffset = handCards.size() - 1;
                }
            }
            // keys[6] moves the cursor forward, wrapping from the last card to 0; with a card
            // picked, it swaps that card one slot forward and stops at the last slot.
            if (GameCanvas.keys[6])
            {
                if (pickedIndex == -1)
                {
                    cardOffset++;
                    if (cardOffset >= size) cardOffset = 0;
                    if (cardOffset < 0) cardOffset = size - 1;
                }
                else if (pickedIndex < size - 1)
                {
                    Card moved = (Card)handCards.elementAt(pickedIndex + 1);
                    handCards.setElementAt(handCards.elementAt(pickedIndex), pickedIndex + 1);
                    handCards.setElementAt(moved, pickedIndex);
                    pickedIndex++;
                    cardOffset = pickedIndex;
                }
                GameCanvas.clearKeys();
            }
            else if (GameCanvas.keys[4])
            {
                if (pickedIndex == -1)
                {
                    cardOffset--;
                    if (cardOffset >= size) cardOffset = 0;
                    if (cardOffset < 0) cardOffset = size - 1;
                }
                else if (pickedIndex > 0)
                {
                    Card moved = (Card)handCards.elementAt(pickedIndex - 1);
                    handCards.setElementAt(handCards.elementAt(pickedIndex), pickedIndex - 1);
                    handCards.setElementAt(moved, pickedIndex);
                    pickedIndex--;
                    cardOffset = pickedIndex;
                }
                GameCanvas.clearKeys();
            }
            // keys[2] first drops a picked card without toggling; only with nothing picked does it
            // flip the focused card's selection.
            if (GameCanvas.keys[2])
            {
                GameCanvas.clearKeys();
                if (pickedIndex != -1)
                {
                    pickedIndex = -1;
                    return;
                }
                if (size > 0) toggleSelectedCard();
            }
            // keys[8] deselects the focused card if it is selected; otherwise it picks that card
            // up for rearranging.
            if (GameCanvas.keys[8])
            {
                GameCanvas.clearKeys();
                // Once every card is played the hand is empty, and there is nothing to pick up.
                if (size == 0) return;
                Card card = (Card)handCards.elementAt(cardOffset);
                if (card.selected)
                {
                    toggleSelectedCard();
                    return;
                }
                pickedIndex = cardOffset;
            }
        }
        super.handleInput();
    }

    /**
     * Per frame: lays out the hand, expires the turn, then picks the soft-key commands for the
     * current state, and finally advances the table fly-in.
     */
    public final void update()
    {
        super.update();
        if (inGame && handCards != null && handCards.size() > 0)
        {
            int maxSpacing = 12;
            // On pointer devices the spacing is screenWidth divided by the card count, capped at
            // half a seat width, and it replaces the computed value. At width 240 with 13 cards,
            // 240/13=18 is capped at 15.
            if (GameCanvas.instance.hasPointerEvents() && (maxSpacing = GameCanvas.screenWidth / handCards.size()) > seatWidth / 2)
                maxSpacing = seatWidth / 2;
            // Key devices get (width-60)/n+1 px, clamped to 9..12. Width 176 with 13 cards gives
            // 116/13+1=9.
            cardSpacing = (GameCanvas.screenWidth - 60) / handCards.size() + 1;
            if (cardSpacing > maxSpacing) cardSpacing = maxSpacing;
            if (cardSpacing < 9) cardSpacing = 9;
            if (GameCanvas.instance.hasPointerEvents()) cardSpacing = maxSpacing;
            // The subtraction happens before the shift, so the hand is centred: (176-9*13)>>1 =
            // 29. It is then kept at least half a seat width from the left edge.
            handStartX = GameCanvas.screenWidth - cardSpacing * handCards.size() >> 1;
            if (handStartX < seatWidth / 2) handStartX = seatWidth / 2;
        }
        // turn time ran out: pass on behalf of the local player
        if (turnDeadline != 0L && (clockMillis = System.currentTimeMillis()) > turnDeadline)
        {
            if (turnPlayerId == GameMidlet.localPlayer.id)
            {
                NetworkClient.getInstance().passTurn(roomId, tableId);
                turnPlayerId = -1;
            }
            turnDeadline = 0L;
        }
        // Outside a game only the start button is managed, and the right soft key is removed.
        if (!inGame && !roundRunning)
        {
            updateStartButton();
            rightCommand = null;
            return;
        }
        // While a card is picked up, arrange-done is the only command, so the player cannot play
        // mid-rearrangement.
        if (pickedIndex != -1)
        {
            leftCommand = null;
            rightCommand = null;
            centerCommand = arrangeDoneCommand;
            return;
        }
        if (gameEnded)
        {
            leftCommand = null;
            centerCommand = continueCommand;
            rightCommand = null;
        }
        else if (turnPlayerId == GameMidlet.localPlayer.id)
        {
            rightCommand = quickPickCommand;
            // On the local turn, play is offered only when a non-empty selection forms a valid
            // hand type; otherwise skip is shown.
            if (getSelectedCards().length > 0)
            {
                if (selectedType != -1)
                    centerCommand = playCommand;
                else
                    centerCommand = skipCommand;
            }
            else
            {
                centerCommand = skipCommand;
            }
        }
        else
        {
            rightCommand = quickPickCommand;
            centerCommand = null;
        }
        if (playedCards != null && playAnimating)
        {
            int hidden = 0;
            for (int i = 0; i < playedCards.size(); i++)
            {
                Card card = (Card)playedCards.elementAt(i);
                if (card.animateStep() == -1)
                    hidden++;
            }
            // The fly-in ends once every played card reports -1 from animateStep.
            if (hidden == playedCards.size())
                playAnimating = false;
        }
    }

    /**
     * Draws in layers: table, played cards, players, names and timers, hand, pile and bubbles; the
     * base class draws last.
     */
    public final void paint(Graphics g)
    {
        super.paintTable(g);
        if (playedCards != null && playedCards.size() != 0)
        {
            paintPlayed(g);
            // After the fly-in settles, the played cards are also drawn into the shared background
            // image. onPlayerPass calls GameScreen.createBackground before it clears the table.
            if (!playAnimating)
            {
                Graphics bg = GameScreen.backgroundImage.getGraphics();
                paintPlayed(bg);
            }
        }
        paintPlayers(g);
        if (inGame || roundRunning)
        {
            // seatOrder maps each of the four seats to a screen position; empty seats (id -1) are
            // skipped.
            for (int seat = 0; seat < 4; seat++)
            {
                PlayerAvatar info = (PlayerAvatar)seats.elementAt(seat);
                if (info.id == -1) continue;
                byte yShift = 0;
                byte xShift = 0;
                // Position 2 draws the name 60 px higher, and positions 1 and 3 move it 10 px left
                // and right.
                if (seatOrder[seat] == 2) yShift = -60;
                if (seatOrder[seat] == 1) xShift = -10;
                else if (seatOrder[seat] == 3) xShift = 10;
                Fonts.nameFont.drawString(g, info.name, seatPositions[seatOrder[seat]].x + xShift, seatPositions[seatOrder[seat]].y + 5 + yShift, seatPositions[seatOrder[seat]].z);
                // The countdown box appears only for the player whose turn it is, and not once the
                // continue command is shown after the game ends.
                if (info.id == turnPlayerId && centerCommand != continueCommand)
                {
                    String text = "";
                    if (turnDeadline != 0L)
                    {
                        // turnDeadline lies ahead, so the difference is negative while
                        // time remains. 12 s left gives -12, shown as "12".
                        long elapsed = (clockMillis - turnDeadline) / 1000L;
                        text = text + (-elapsed);
                    }
                    int x = seatPositions[seatOrder[seat]].x;
                    // The timer box sits 13 px below the seat point, or 72 px above it at position
                    // 2.
                    int y = seatPositions[seatOrder[seat]].y + 13 - (seatOrder[seat] != 2 ? 0 : 85);
                    g.setColor(16776365);
                    g.fillRect(x - 10, y, 20, 15);
                    g.setColor(332544);
                    g.drawRect(x - 10, y, 20, 15);
                    Fonts.timerFont.drawString(g, text, x, y + 1, 2);
                }
            }
        }
        if (inGame)
        {
            paintHand(g);
        }
        if (inGame || roundRunning)
        {
            paintPile(g);
        }
        paintBubbles(g);
        // The translation and clip are reset to the full screen, so the base class paints in
        // screen coordinates whatever earlier drawing left behind.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        super.paint(g);
    }

    /**
     * Lays the hand out left to right from handStartX, one cardSpacing apart. Selected cards rise
     * 8 px and the picked card drops 8 px. The drawing style depends on how much of each card is
     * visible.
     */
    private void paintHand(Graphics g)
    {
        if (inGame && handCards != null && handCards.size() > 0)
        {
            int count = handCards.size();
            int x = handStartX;
            // On screens 128 px wide or less the hand shifts 16 px right.
            if (GameCanvas.screenWidth <= 128) x += 16;
            Card highlighted = null;
            for (int i = 0; i < count; i++)
            {
                Card card = (Card)handCards.elementAt(i);
                new Card((byte)-1, false);
                Card nextCard = null;
                if (i < count - 1)
                {
                    nextCard = (Card)handCards.elementAt(i + 1);
                }
                else
                {
                    nextCard = null;
                }
                card.x = x;
                byte yShift = 0;
                if (card.selected) yShift = -8;
                card.y = handY + yShift;
                if (i == pickedIndex)
                {
                    card.y += 8;
                    highlighted = card;
                }
                x += cardSpacing;
                // Narrow screens draw every card with paintHighlight. Otherwise a full card is
                // drawn for the last card, the picked card and the card before it, any selected
                // card and any card just before a selected one. Covered cards use paintBack when
                // the spacing exceeds 14 and paintFront otherwise.
                if (GameCanvas.screenWidth < 150)
                {
                    card.paintHighlight(g);
                }
                else if (i != count - 1 && i != pickedIndex && !card.selected && i != pickedIndex - 1 && (nextCard == null || !nextCard.selected))
                {
                    if (cardSpacing > 14) card.paintBack(g);
                    else card.paintFront(g);
                }
                else
                {
                    card.paintDetailed(g);
                }
                if (i == this.cardOffset)
                {
                    // The cursor arrow bobs: 52 px above the card for frames 0-4 of every 10, and
                    // 50 px for frames 5-9.
                    int y = GameCanvas.frameCounter % 10 <= 4 ? card.y - 52 : card.y - 50;
                    CityMapScene.arrowSprite.drawFrame(0, card.x - 29, y, 0, g);
                }
            }
            // The picked card is marked by two arrows, drawn only in frames 7-9 of every 10 so
            // they blink.
            if (highlighted != null && GameCanvas.frameCounter % 10 > 6)
            {
                TabbedFramePanel.arrowSprite.drawFrame(0, highlighted.x - 40, highlighted.y - 30, 0, g);
                TabbedFramePanel.arrowSprite.drawFrame(0, highlighted.x - 10, highlighted.y - 30, 3, g);
            }
        }
    }

    /**
     * Centres the pile on the screen with the same spacing rule as the hand. Width 176 with 13
     * cards gives spacing 9 and a first x of centerX-58+6. Only the last card is drawn in full.
     */
    private void paintPile(Graphics g)
    {
        if (pileCards == null || pileCards.size() == 0) return;
        int count = pileCards.size();
        int spacing;
        if ((spacing = (GameCanvas.screenWidth - 60) / count + 1) > 12) spacing = 12;
        int x = GameCanvas.centerX - (spacing * count >> 1) + 6;
        int y = GameCanvas.centerY;
        for (int i = 0; i < count; i++)
        {
            Card card;
            (card = (Card)pileCards.elementAt(i)).x = x;
            card.y = y;
            x += spacing;
            if (GameCanvas.screenWidth < 150)
            {
                card.paintHighlight(g);
            }
            else if (i == count - 1)
            {
                card.paintDetailed(g);
            }
            else
            {
                card.paintFront(g);
            }
        }

    }

    /**
     * Draws each played card where it already sits, from onCardsPlayed and its animation, rather
     * than placing it; only the last card is drawn in full.
     */
    private void paintPlayed(Graphics g)
    {
        int count = playedCards.size();
        for (int i = 0; i < count; i++)
        {
            Card card = (Card)playedCards.elementAt(i);
            if (GameCanvas.screenWidth < 150)
            {
                card.paintHighlight(g);
            }
            else if (i == count - 1)
            {
                card.paintDetailed(g);
            }
            else
            {
                card.paintFront(g);
            }
        }
    }

    /**
     * Starts a round. firstPlayerId moves first, time is the turn length in seconds, and cards becomes the
     * local hand.
     */
    public final void onRoundStart(int firstPlayerId, byte time, Vector cards)
    {
        super.beginRound(firstPlayerId, time);
        inGame = true;
        mustPlayStart = false;
        // holding card 0 (the 3 of spades) obliges the player to open with it
        if (checkOpening && firstPlayerId == GameMidlet.localPlayer.id)
        {
            for (int j = 0; j < cards.size(); j++)
            {
                Card card = (Card)cards.elementAt(j);
                if (card.id == 0)
                {
                    mustPlayStart = true;
                    break;
                }
            }
        }
        // A null pile hides the previous round's pile, since paintPile returns early on it.
        pileCards = null;
        playedCards = new Vector();
        playedType = -1;
        playedBytes = new byte[0];
        gameEnded = false;
        // The server's vector becomes the hand itself and is sorted in place, so the caller's
        // vector is reordered too.
        handCards = cards;
        sortByRank(cards);
        for (int k = 0; k < seatCount; k++)
        {
            seats.elementAt(k);
        }
        turnLength = time;
        // The deadline is in milliseconds; time is in seconds.
        turnDeadline = System.currentTimeMillis() + time * 1000;
        if (firstPlayerId == GameMidlet.localPlayer.id)
        {
            centerCommand = skipCommand;
        }
        PlayerAvatar info = TableScene.findPlayer(firstPlayerId);
        showBubble(info.name + " đi trước.", 20, info.id);
        playedType = -1;
        playedBytes = new byte[0];
        cardOffset = 2;
        turnPlayerId = firstPlayerId;
        resetLayout();
    }

    /**
     * playerId -1 brings no cards to animate. Only the turn and the countdown change.
     */
    public final void onCardsPlayed(int playerId, byte[] cards, int nextPlayerId)
    {
        mustPlayStart = false;
        if (playerId != -1)
        {
            // Converts the player id to a seat index, then to the screen position the cards fly in
            // from.
            int playerIndex = TableScene.seatBy(playerId);
            int position = seatOrder[playerIndex];
            byte[] played = cards;
            int startX = 0;
            int startY = 0;
            // cards fly in from the side of the table where the player sits
            switch (position)
            {
                // Position 0 enters from above the top edge, 1 from the left edge, 2 from near the
                // bottom and 3 from the right edge.
                case 0:
                    startX = GameCanvas.centerX;
                    startY = -27;
                    break;
                case 1:
                    startX = -10;
                    startY = GameCanvas.centerY - 20;
                    break;
                case 2:
                    startX = GameCanvas.centerX;
                    startY = GameCanvas.screenHeight - 20;
                    break;
                case 3:
                    startX = GameCanvas.screenWidth + 10;
                    startY = GameCanvas.centerY - 20;
                    break;
            }
            // nextInt()%20 can be negative, so the landing point jitters by -19..19 px across and
            // -24..24 px down.
            int targetX = GameCanvas.centerX + MathUtil.random.nextInt() % 20;
            int targetY = GameCanvas.centerY - 20 + MathUtil.random.nextInt() % 25;
            if (GameCanvas.screenWidth < 150) 
                targetY += 20;
            int count = played.length;
            int spacing;
            if ((spacing = (GameCanvas.screenWidth - 60) / count + 1) > 12) spacing = 12;
            // x starts at half the fan width plus 6 and falls by spacing for each card, so card i
            // lands at targetX-x and the cards fan left to right. For 3 cards with spacing 12, x
            // is 24, giving offsets -24, -12 and 0.
            int x = (spacing * count >> 1) + 6;
            playAnimating = true;
            playedCards = new Vector();
            playedBytes = played;
            for (int i = 0; i < count; i++)
            {
                Card card;
                (card = new Card(played[i])).x = startX;
                card.y = startY;
                card.targetX = targetX - x;
                card.targetY = targetY;
                x -= spacing;
                playedCards.addElement(card);
            }
            // The type is kept so the next play can be checked against it in playTurn.
            playedType = CardRules.getHandType(playedBytes);
        }
        // Only the local player's played cards come out of the hand, and the cursor returns to the
        // first card.
        if (playerId == GameMidlet.localPlayer.id)
        {
            removePlayedCards(cards);
            cardOffset = 0;
        }
        turnPlayerId = nextPlayerId;
        if (turnPlayerId == GameMidlet.localPlayer.id)
        {
            if (getSelectedCards().length == 0)
                centerCommand = skipCommand;
            else
                centerCommand = playCommand;
        }
        else
        {
            rightCommand = quickPickCommand;
        }
        // With no turn length from the round start, 30 s is used.
        if (turnLength == 0)
            turnLength = 30;
        turnDeadline = System.currentTimeMillis() + turnLength * 1000;
    }

    /**
     * With clearTable set, the background is rebuilt first and the table cleared afterwards. The
     * passing player gets a bubble, and the turn moves to nextPlayerId with a fresh deadline.
     */
    public final void onPlayerPass(int playerId, int nextPlayerId, boolean clearTable)
    {
        if (clearTable)
            GameScreen.createBackground();
        PlayerAvatar player = TableScene.findPlayer(playerId);
        String text = null;
        // An empty name marks a player who has left the table, which picks the leaving text
        // instead of the pass text.
        if (player.name.equals(""))
            text = "Rời bàn";
        else
            text = "Bỏ lượt";
        showBubble(text, 60, player.id);
        turnPlayerId = nextPlayerId;
        if (clearTable)
        {
            playedCards = new Vector();
            playedType = -1;
            playedBytes = new byte[0];
        }
        if (turnPlayerId == GameMidlet.localPlayer.id)
        {
            if (getSelectedCards().length == 0)
                centerCommand = skipCommand;
            else
                centerCommand = playCommand;
        }
        else
        {
            rightCommand = quickPickCommand;
        }
        turnDeadline = System.currentTimeMillis() + turnLength * 1000;
    }

    /**
     * Builds the shown pile from the ids after sorting them with CardRules.sortCards; when the
     * pile belongs to the local player, their hand is emptied.
     */
    public final void onPileReceived(int playerId, byte[] cards)
    {
        PlayerAvatar info = TableScene.findPlayer(playerId);
        CardRules.sortCards(cards);
        pileCards = new Vector();
        for (int i = 0; i < cards.length; i++)
        {
            pileCards.addElement(new Card(cards[i]));
        }
        if (info != null && playerId == GameMidlet.localPlayer.id && handCards != null)
            handCards.removeAllElements();
    }

    /**
     * Applies a finishing result to the player: money is added to the money, exp to the experience.
     */
    public static void applyFinish(int playerId, byte place, int money, int exp)
    {
        PlayerAvatar info;
        if ((info = TableScene.findPlayer(playerId)) != null)
        {
            info.ready = false;
            // The new experience total is clamped at zero: 10 with a delta of -25 gives 0.
            if ((exp = info.exp + exp) < 0) exp = 0;
            info.setExperience(exp);
            info.setMoney(info.getMoney() + money);
            // The local player's total is copied into GameMidlet.localPlayer as well.
            if (info.id == GameMidlet.localPlayer.id)
                GameMidlet.localPlayer.setMoney(info.getMoney());
        }
        // place is zero-based, so the label shows place+1.
        showChatFor(playerId, "Tới " + (place + 1));
    }

    /**
     * Sets the shared gameEnded flag, so update switches the center key to continue.
     */
    public static void markGameEnded()
    {
        gameEnded = true;
    }

    /**
     * Gives the turn to the local player, so update offers play or skip.
     */
    public final void showAnnouncement(String text)
    {
        showBubble(text, 100, GameMidlet.localPlayer.id);
        turnPlayerId = GameMidlet.localPlayer.id;
    }

    /**
     * Clears inGame, which stops the hand input, the hand layout and paintHand.
     */
    public static void clearTableActive(boolean active)
    {
        inGame = false;
    }

    /**
     * Walks the hand from the end, so removing an element does not shift the cards still to be
     * visited.
     */
    private void removePlayedCards(byte[] cards)
    {
        int i;
        for (i = (i = handCards.size()) - 1; i >= 0; i--)
        {
            Card card = (Card)handCards.elementAt(i);
            for (int j = 0; j < cards.length; j++)
            {
                if (card.id == cards[j]) handCards.removeElementAt(i);
            }
        }

    }

    /**
     * Collects the selected cards in hand order, then sorts the ids with CardRules.sortCards, so
     * the result does not depend on how the hand is arranged. With nothing selected it returns an
     * empty array.
     */
    public byte[] getSelectedCards()
    {
        Vector selected = new Vector();
        int count = handCards.size();
        for (int i = 0; i < count; i++)
        {
            Card card;
            if ((card = (Card)handCards.elementAt(i)).selected)
                selected.addElement(card);
        }
        int n;
        byte[] result = new byte[n = selected.size()];
        for (int j = 0; j < n; j++)
        {
            result[j] = ((Card)selected.elementAt(j)).id;
        }
        CardRules.sortCards(result);
        return result;
    }

    /**
     * Asks CardRules.quickSelect for a selection against the cards on the table, then recomputes
     * the selection and its type and names the type when it is valid. Exceptions are printed and
     * ignored.
     */
    public void quickPick(CardTableScreen other)
    {
        try
        {
            byte[] chosen = CardRules.quickSelect(other.playedBytes, instance);
            selectedCards = getSelectedCards();
            other.selectedType = CardRules.getHandType(other.selectedCards);
            if (other.selectedType != -1)
                showBubble(CardRules.handTypeNames[other.selectedType], 10, -1);
            if (chosen != null)
            {
                cardOffset = chosen[0];
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
