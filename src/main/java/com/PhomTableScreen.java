/*
 * Runs one four-seat card table for the local player: the ten-slot hand in handCards, a card
 * lifted out of it in heldCard, and per-seat rows of discards (seatMelds), taken cards
 * (meldSlots), laid-down groups (seatHands) and end-of-round hands (revealedHands). handleInput
 * edits the hand from keys or taps, update advances three halving animations and acts when the
 * turn timer runs out, and paint draws everything from those arrays. Server replies arrive through
 * public methods such as cardDiscarded, applyDecision, applyMelds and applyChoice, which rewrite
 * the arrays and swap the centerCommand and rightCommand buttons, while requests leave through
 * ProtocolSender. Hand cards carry group labels that normalizeMelds and clearSeatMarks recompute,
 * and groups holding a taken card stay fixed.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class PhomTableScreen extends TableScene
{
	/**
	 * Created lazily by getInstance, so every caller shares one screen and its state.
	 */
	private static PhomTableScreen	instance;
	/**
	 * Pixel step that spaces revealed hands at the end of a round and places the top meld anchor.
	 */
	private int			cardStep = 16;
	/**
	 * Discard count per seat, used only to centre each seat's discard row; cardDiscarded adds one
	 * and applyDecision reloads it from seatStates.
	 */
	private int			meldCountPerSeat[] = new int[ 4 ];
	/**
	 * Discarded cards per seat index from seatBy, four slots each, -1 for empty; the slot comes
	 * from the server through seatStates, and resumeRound replaces the whole array.
	 */
	private int			seatMelds[][] = new int[ 4 ][ 4 ];
	private Point		handAnchor;
	private Point		dragAnchor;
	/**
	 * These four anchor arrays are indexed by screen position seatOrder[seat], not by seat index;
	 * by their coordinates position 0 is the top, 1 the left, 2 the bottom and 3 the right edge.
	 */
	private Point		discardAnchors[];
	private Point		scoreAnchors[];
	private Point		meldAnchors[];
	private Point		tableAnchors[];
	private Point		nameAnchor;
	/**
	 * Per hand slot, 0 marks a raised card and -1 a lowered one; arrangeHand clears only the slot
	 * it closes, so flags do not move with shifted cards.
	 */
	private int			selected[] = new int[ 10 ];
	private boolean		dragging;
	private Card		tempCard;
	/**
	 * Ten hand slots; an empty slot holds a placeholder Card whose id is -1, and group 0 means the
	 * card is in no group.
	 */
	private Card		handCards[] = new Card[ 10 ];
	/**
	 * Cards the local player took from discards, filled in order by applyDecision; any group
	 * containing one of them is fixed, as isMeldEdge reports.
	 */
	private Card		fixedCards[] = new Card[ 3 ];
	/**
	 * Laid-down cards per seat, twelve slots, each group ended by a -1 entry; applyMelds appends
	 * groups and applyDrop inserts single cards into them.
	 */
	private int			seatHands[][] = new int[ 4 ][ 12 ];
	/**
	 * Cards taken by each seat, up to three, -1 for empty; resumeRound replaces the array with the
	 * server's.
	 */
	private int			meldSlots[][] = new int[ 4 ][ 3 ];
	/**
	 * meldCounts and handCounts hold how many taken and laid-down cards each seat has, used to
	 * centre those rows in drawCards.
	 */
	private int			meldCounts[] = new int[ 4 ];
	private int			handCounts[] = new int[ 4 ];
	/**
	 * Final hands per seat from placeHands, with revealedCounts giving each row's length.
	 */
	private int			revealedHands[][] = new int[ 4 ][ 11 ];
	private byte		revealedCounts[] = new byte[ 4 ];
	/**
	 * Slot in seatMelds that the server gave for each seat's latest discard.
	 */
	private byte		seatStates[] = new byte[ 4 ];
	/**
	 * Number of cards the local player has taken; it doubles as the label of each taken group, so
	 * those labels run 1 to 3 while normalizeMelds hands out labels from 4 up.
	 */
	private int			meldCount;
	private int			sequenceLevel;
	private int			counter;
	private int			activeSeat;
	/**
	 * id of the latest discard, drawn while it flies and used as the card to take in allowAutoEat
	 * and applyDecision.
	 */
	private int			lastCard;
	/**
	 * Player id whose discard anchor gets the star image; seatBy turns it into a seat.
	 */
	private int			fromSeat;
	/**
	 * A card lifted out of the hand, with heldIndex as the slot it came from; an id of -1 means
	 * nothing is held, and while holding, the slot under the cursor is a gap that moves with it.
	 */
	private Card		heldCard;
	private int			heldIndex;
	/**
	 * Set while results are shown; it hides the cursor arrow, the star and the discard rows and
	 * turns on the score bubbles.
	 */
	private boolean		tableVisible;
	private int			highlightSeat;
	private int			secondHighlight;
	private boolean		revealMode;
	private boolean		revealed;
	/**
	 * Score per seat from placeHands; -1 skips the seat's bubble and -2 picks a different bubble
	 * row.
	 */
	private int			seatScores[] = new int[ 4 ];
	/**
	 * Ranges from 0 to 2; see the key handling in handleInput.
	 */
	private int			selectLevel;
	/**
	 * True while placeHeld awaits a reply; handleInput ignores input meanwhile.
	 */
	private boolean		synchronous;
	private boolean		dealing;
	private boolean		showingAdjust;
	private Point		dealAnchor;
	private Card		dealingCard;
	private Card		adjustCard;
	/**
	 * Fill colours that drawSuitMark picks by group label.
	 */
	private int			colorA = 473848;
	private int			colorB = 517368;
	private int			colorC = 522270;
	private ButtonItem	eatCommand;
	private ButtonItem	receiveCommand;
	private ButtonItem	layDownCommand;
	/**
	 * Left edge of the hand row, recomputed by update every frame from the card count and
	 * cardSpacing.
	 */
	private int			boardX;
	/**
	 * Tap cycle for the tile under the cursor in handleInput, taking values 0, 1 and 2.
	 */
	private int			pickState = 0;
	/**
	 * Pending placeHeld request: -2 none, -1 a card leaving a fixed group, and 0 or more the label
	 * the held card had before joining a fixed group, so applyChoice can restore it.
	 */
	private int			pendingKind = -2;
	private int			blinkTick;
	/**
	 * Up to five ids of raised cards that allowAutoEat sends; applyDecision later moves the hand
	 * cards with these ids into the new group, -1 marks unused entries.
	 */
	private int			eatCards[] = new int[ 5 ];
	/**
	 * Hand slot the dealt card flies to, opened by animateDeal.
	 */
	private int			dealIndex = 0;

	/**
	 * Creates the screen on first use and returns the same one afterwards.
	 */
	public static PhomTableScreen getInstance()
	{
		if ( instance == null )
			return instance = new PhomTableScreen();
		return instance;
	}

	/**
	 * Clears this screen's state first and then the inherited state.
	 */
	public final void resetState()
	{
		resetPhomState();
		super.resetState();
	}

	/**
	 * Puts every hand slot, per-seat row, flag and animation back to its start value. handAnchor
	 * must already be set, since dragAnchor starts as a copy of it.
	 */
	private void resetPhomState()
	{
		for ( int i = 0; i < 10; i++ )
		{
			handCards[ i ] = new Card( (byte)-1, true );
			selected[ i ] = -1;
			if ( i < 3 )
				fixedCards[ i ] = new Card( (byte)-1, true );
		}

		// Cursor back to the first hand slot.
		cardOffset = 0;
		lastCard = -1;
		dragAnchor = new Point();
		dragAnchor.x = handAnchor.x;
		dragAnchor.y = handAnchor.y;
		dragging = false;
		for ( int i1 = 0; i1 < 4; i1++ )
		{
			for ( int k1 = 0; k1 < 4; k1++ )
			{
				seatMelds[ i1 ][ k1 ] = -1;
				if ( k1 < 3 )
				{
					meldSlots[ i1 ][ k1 ] = -1;
				}
			}

			for ( int l1 = 0; l1 < 12; l1++ )
			{
				seatHands[ i1 ][ l1 ] = -1;
				if ( l1 < 11 )
					revealedHands[ i1 ][ l1 ] = -1;
			}

			seatScores[ i1 ] = -1;
			meldCountPerSeat[ i1 ] = 0;
			meldCounts[ i1 ] = 0;
			handCounts[ i1 ] = 0;
			revealedCounts[ i1 ] = 0;
			seatStates[ i1 ] = 0;
		}

		meldCount = 0;
		// normalizeMelds raises this before each label it hands out, so ordinary groups get labels
		// 4 and up and stay apart from taken-group labels 1 to 3.
		sequenceLevel = 3;
		counter = 0;
		heldCard = new Card( (byte)-1, true );
		heldIndex = -1;
		// Level 1 is the resting level: key 2 takes it to 2 and raises the card, key 8 takes it to
		// 0 and lifts the card out.
		selectLevel = 1;
		tableVisible = false;
		highlightSeat = -1;
		revealMode = false;
		revealed = false;
		pendingKind = -2;
		synchronous = false;
		secondHighlight = -1;
		fromSeat = -1;
		dealing = false;
		showingAdjust = false;
		dealAnchor = new Point( GameCanvas.centerX, GameCanvas.centerY, 3 );
		dealingCard = new Card( (byte)-1, true );
		adjustCard = new Card( (byte)-1, true );
	}

	/**
	 * Anchors depend on screen size, so they are rebuilt after the inherited layout, and the deal
	 * animation restarts from the centre.
	 */
	public final void buildLayout()
	{
		super.buildLayout();
		prepareAnchors();
		dealAnchor = new Point( GameCanvas.centerX, GameCanvas.centerY, 3 );
	}

	/**
	 * Builds all anchors from the current screen size, in three variants: wider than 176 pixels,
	 * exactly 128, and the rest. handAnchor sits 27 pixels left of centre and 15 pixels above the
	 * bottom on screens wider than 128, on the bottom edge otherwise; nameAnchor, the cursor
	 * arrow's base, is 24 pixels left of and 47 above it.
	 */
	private void prepareAnchors()
	{
		System.out.println( ( new StringBuffer() ).append( handAnchor ).append( "    " ).append( nameAnchor ).toString() );
		handAnchor = new Point();
		nameAnchor = new Point();
		handAnchor.x = GameCanvas.centerX - 27;
		if ( GameCanvas.screenWidth > 128 )
			handAnchor.y = GameCanvas.screenHeight - 15;
		else
			handAnchor.y = GameCanvas.screenHeight;
		nameAnchor.x = handAnchor.x - 24;
		nameAnchor.y = handAnchor.y - 47;
		Point anchors[] = new Point[ 4 ];
		anchors[ 0 ] = new Point( GameCanvas.centerX + 5, 5, 0 );
		anchors[ 1 ] = new Point( 5, GameCanvas.centerY, 0 );
		anchors[ 2 ] = new Point( GameCanvas.centerX + 5, GameCanvas.screenHeight - 50, 0 );
		anchors[ 3 ] = new Point( GameCanvas.screenWidth - 5, GameCanvas.centerY, 1 );
		// Where each position's name is written and, for the seat in fromSeat, where the star is
		// drawn.
		discardAnchors = ( new Point[] {
				new Point( GameCanvas.centerX, GameCanvas.screenHeight / 4 - 10, 2 ), new Point( GameCanvas.screenWidth / 4 + 5, GameCanvas.centerY - 15, 0 ), new Point( GameCanvas.centerX, GameCanvas.screenHeight - 50 - GameCanvas.screenHeight / 4, 2 ), new Point( GameCanvas.screenWidth - GameCanvas.screenWidth / 4 - 5, GameCanvas.centerY - 15, 1 )
		} );
		// Where drawHeldHints places each position's score bubble.
		scoreAnchors = ( new Point[] {
				new Point( GameCanvas.centerX, 2, 3 ), new Point( 10, GameCanvas.centerY, 20 ), new Point( GameCanvas.centerX - 10, GameCanvas.screenHeight - 75, 3 ), new Point( GameCanvas.screenWidth - 60, GameCanvas.centerY, 3 )
		} );
		// meldAnchors place discard rows and revealed hands; tableAnchors place taken and
		// laid-down cards.
		if ( GameCanvas.screenWidth > 176 )
		{
		meldAnchors = ( new Point[] {
					new Point( GameCanvas.centerX, cardStep, 0 ), new Point( 27 + cardSpacing, GameCanvas.centerY - 20, 0 ), new Point( GameCanvas.centerX, GameCanvas.screenHeight - 60, 0 ), new Point( GameCanvas.screenWidth - 27 - cardSpacing, GameCanvas.centerY - 20, 0 )
			} );
		tableAnchors = ( new Point[] {
					new Point( GameCanvas.centerX, -12, 0 ), new Point( 27, GameCanvas.centerY - 20, 0 ), new Point( GameCanvas.centerX, GameCanvas.screenHeight - 32, 0 ), new Point( GameCanvas.screenWidth + ( 13 - cardSpacing ), GameCanvas.centerY - 20, 0 )
			} );
		} else if ( GameCanvas.screenWidth == 128 )
		{
			meldAnchors = ( new Point[] {
				new Point( ( GameCanvas.centerX + 20 ), cardStep + 36, 0 ), new Point( 27 + cardSpacing, GameCanvas.centerY - 5, 0 ), new Point( GameCanvas.centerX + 20, GameCanvas.screenHeight - 30, 0 ), new Point( GameCanvas.screenWidth - 8, GameCanvas.centerY - 5, 0 )
			} );
			tableAnchors = ( new Point[] {
				new Point( GameCanvas.centerX + 20, 32, 0 ), new Point( 27, GameCanvas.centerY - 5, 0 ), new Point( GameCanvas.centerX, GameCanvas.screenHeight - 20, 0 ), new Point( GameCanvas.screenWidth + 3, GameCanvas.centerY - 5, 0 )
			} );
		} else
		{
		meldAnchors = ( new Point[] {
					new Point( ( GameCanvas.centerX + 20 ), cardStep + 36, 0 ), new Point( 27 + cardSpacing, GameCanvas.centerY - 5, 0 ), new Point( GameCanvas.centerX + 20, GameCanvas.screenHeight - 47, 0 ), new Point( GameCanvas.screenWidth - 8, GameCanvas.centerY - 5, 0 )
			} );
		tableAnchors = ( new Point[] {
					new Point( GameCanvas.centerX + 20, 32, 0 ), new Point( 27, GameCanvas.centerY - 5, 0 ), new Point( GameCanvas.centerX, GameCanvas.screenHeight - 32, 0 ), new Point( GameCanvas.screenWidth + 3, GameCanvas.centerY - 5, 0 )
			} );
		}
	}

	/**
	 * prepareAnchors comes first because resetPhomState copies handAnchor into dragAnchor.
	 */
	public PhomTableScreen()
	{
		prepareAnchors();
		resetPhomState();
		// The three buttons are made once here; the enable helpers below only swap them in and out
		// of centerCommand and rightCommand.
		eatCommand = new ButtonItem( "\u0103n", new PhomEatAction( this ) );
		receiveCommand = new ButtonItem( "Nh\u1eadn", new ReceiveAction( this ) );
		layDownCommand = new ButtonItem( "H\u1ea1 Ph\u1ecfm", new PhomLayDownAction( this ) );
	}

	/**
	 * Offers taking the latest discard or drawing; update's timer treats exactly this pair as a
	 * pending choice and draws.
	 */
	private void enableEatAndReceiveButtons()
	{
		centerCommand = eatCommand;
		rightCommand = receiveCommand;
	}	
	
	/**
	 * Puts the inherited playCommand in the centre; if the timer runs out while it is there,
	 * update discards for the player.
	 */
	private void enableEndTurnButton()
	{
		centerCommand = playCommand;
		rightCommand = null;
	}
	private void disableButtons()
	{
		centerCommand = null;
		rightCommand = null;
	}
	private void enableDeclareAndSkipButtons()
	{
		centerCommand = layDownCommand;
		rightCommand = null;
	}

	private void enableContinueButton()
	{
		centerCommand = continueCommand;
		rightCommand = null;
	}

	/**
	 * Leaves the results view and clears all round state before the inherited refresh.
	 */
	public final void refreshLayout()
	{
		tableVisible = false;
		resetState();
		super.refreshLayout();
	}

	/**
	 * Puts heldCard back into the slot heldIndex it came from, doing nothing when no card is held.
	 * arrangeHand first closes the gap under the cursor, then reverseArrangeHand opens a gap at
	 * heldIndex; a card lifted from slot 1 and carried to slot 4 shifts slots 5 to 9 left and then
	 * slots 1 to 8 right. heldIndex keeps its value afterwards.
	 */
	private void returnCard()
	{
		if ( heldIndex == -1 || heldCard.id == -1 )
			return;
		if ( GameCanvas.instance.hasPointerEvents() )
		{
			arrangeHand( cardOffset );
			reverseArrangeHand( heldIndex );
			handCards[ heldIndex ] = heldCard;
			heldCard = new Card( (byte)-1, true );
			return;
		} else
		{
			arrangeHand( cardOffset );
			reverseArrangeHand( heldIndex );
			handCards[ heldIndex ] = heldCard;
			heldCard = new Card( (byte)-1, true );
			return;
		}
	}

	/**
	 * Empties one slot without shifting the others, so the hand keeps a gap there.
	 */
	private void removeCard( int index )
	{
		handCards[ index ] = new Card( (byte)-1, true );
	}

	/**
	 * Stores whole seconds; update measures countdown against this, so each call restarts the turn
	 * timer.
	 */
	private static void clockUpdate()
	{
		clockMillis = System.currentTimeMillis() / 1000L;
	}

	/**
	 * Pointer taps are turned into key flags 2, 4, 6 and 8, so touch and keypad share the handler
	 * below. Input is ignored while a placeHeld reply is awaited, while roundRunning is set, while the
	 * wait command shows, and while a discard is animating.
	 */
	public final void handleInput()
	{
		super.handleInput();
		if ( synchronous || roundRunning || !inGame || centerCommand == waitingCommand || dragging )
			return;
		// The hit area covers the filled slots up to the first free one, or all ten when the hand
		// is full.
		int availableTiles = freeIndex();
		if ( availableTiles == -1 )
			availableTiles = 10;
		if ( GameCanvas.isPointerInside( ( boardX - seatWidth / 2 ), handAnchor.y - seatHeight / 2 - 20, availableTiles * cardSpacing + seatWidth / 2, seatHeight - 28 ) && GameCanvas.pointerPressed )
		{
			// The hit area starts at boardX - seatWidth / 2. With that edge at 10 and cardSpacing 20,
			// a tap at x 75 picks tile 3.
			int clickedTile = ( GameCanvas.pointerX - ( boardX - seatWidth / 2 ) ) / cardSpacing;
			boolean indexChanged = false;
			if ( clickedTile >= 0 && clickedTile < availableTiles )
			{
				// A tap in pickState 0 sends key 2 and, when the card was already raised, moves to
				// state 1; in states 1 and 2 a tap sends key 8 and steps 1 to 2 or 2 to 0, so the
				// cycle returns to raising.
				if ( cardOffset == clickedTile )
				{
					if ( pickState == 0 )
					{
						GameCanvas.keys[ 2 ] = true;
						if ( selected[ cardOffset ] != -1 )
							pickState = 1;
					} else
					{
						if ( pickState == 2 )
							pickState = 0;
						else
							pickState = 2;
						GameCanvas.keys[ 8 ] = true;
					}
				} else if ( heldCard.id != -1 )
				{
					if ( clickedTile < cardOffset )
						GameCanvas.keys[ 4 ] = true;
					else
					if ( clickedTile > cardOffset )
						GameCanvas.keys[ 6 ] = true;
					indexChanged = true;
				}
				if ( !indexChanged )
					cardOffset = clickedTile;
			}
		}
		// Key 2 raises selectLevel by one, capped at 2, and when a card is held tries to drop it
		// into the gap under the cursor; level 2 then marks the slot raised.
		if ( GameCanvas.keys[ 2 ] )
		{
			GameCanvas.keys[ 2 ] = false;
			int k1 = 0;
			// Nothing happens when the cursor slot holds a taken card.
			for ( ; k1 < 3; k1++ )
				if ( fixedCards[ k1 ].id == handCards[ cardOffset ].id && fixedCards[ k1 ].id != -1 )
					return;

			if ( selectLevel < 2 )
				selectLevel++;
			pick:
			if ( selectLevel > 0 && heldCard.id != -1 )
			{
				// id of a taken card sharing the held card's group, or -1; a card from such a
				// fixed group needs the server's consent to leave it.
				int fixedId = -1;
				int l1 = 0;
				while ( l1 < 3 ) 
				{
					if ( this.heldCard.group == this.fixedCards[ l1 ].group )
						fixedId = this.fixedCards[ l1 ].id;
					l1++;
				}
				// The held card goes into the gap so validatePick sees it in place.
				this.handCards[ this.cardOffset ] = this.heldCard;
				// validatePick checks that the fixed group still holds together without the card;
				// if not, the card is taken back and returned to its old slot, otherwise the slot
				// is emptied again and the card stays held for placeHeld.
				if ( fixedId != -1 )
				{
					if ( !this.validatePick( this.cardOffset ) )
					{
						this.heldCard = this.handCards[ this.cardOffset ];
						this.removeCard( this.cardOffset );
						this.returnCard();
						break pick;
					}
					this.removeCard( this.cardOffset );
				}
				// True when the held card is ungrouped or neither neighbour slot shares its group,
				// so it is leaving its group; a card dropped beside its own group takes the final
				// else and is simply placed.
				if ( this.heldCard.group == 0 || ( this.cardOffset <= 0 || this.handCards[ this.cardOffset - 1 ].group != this.heldCard.group ) && ( this.cardOffset >= 9 || this.handCards[ this.cardOffset + 1 ].group != this.heldCard.group ) )
				{
					// An ungrouped card dropped just left of a fixed group's card may join that
					// group when the group plus this card is a run or set.
					if ( fixedId == -1 && this.heldCard.group == 0 )
					{
						if ( this.cardOffset < 9 )
						{
							int i2 = 0;
							while ( i2 < 3 ) 
							{
								// Builds that group's ids with the held card written into the
								// first slot outside the group, then sorts them.
								if ( this.fixedCards[ i2 ].group != 0 && this.handCards[ this.cardOffset + 1 ].group == this.fixedCards[ i2 ].group )
								{
									int k2 = 0;
									int sortedHand[] = new int[ 10 ];
									boolean found = false;
									while ( k2 < 10 ) 
									{
										if ( this.handCards[ k2 ].group == this.fixedCards[ i2 ].group )
											sortedHand[ k2 ] = this.handCards[ k2 ].id;
										else
										{
											sortedHand[ k2 ] = -1;
											if ( !found )
											{
												found = true;
												sortedHand[ k2 ] = this.heldCard.id;
											}
										}
										k2++;
									}
									sortedHand = sortInts( sortedHand );
									if ( !this.isSet( sortedHand ) && !this.isRun( sortedHand ) )
									{
										this.returnCard();
										break pick;
									} else
									{
										// pendingKind keeps the old label so applyChoice can undo,
										// and the server is asked only when the card actually
										// moved.
										this.pendingKind = this.heldCard.group;
										this.heldCard.group = this.fixedCards[ i2 ].group;
										this.handCards[ this.cardOffset ] = this.heldCard;
										if ( this.heldIndex != this.cardOffset )
											this.placeHeld( this.fixedCards[ i2 ], this.fixedCards[ i2 ].id );
										break pick;
									}
								}
								i2++;
							}
						}
						// Plain drop: the card stays in the slot and, when it moved, all ordinary
						// groups are rebuilt.
						this.handCards[ this.cardOffset ] = this.heldCard;
						this.heldCard = new Card( (byte)-1, true );
						if ( this.heldIndex != this.cardOffset )
						{
							this.handCards[ this.cardOffset ].group = 0;
							this.clearSeatMarks();
							this.normalizeMelds();
						}
					} else
					if ( fixedId != -1 )
					{
						// A card leaving a fixed group that passed validatePick waits for the
						// server; applyChoice places it.
						this.pendingKind = -1;
						if ( this.heldIndex != this.cardOffset )
							this.placeHeld( this.heldCard, fixedId );
					}
				} else
				{
					this.handCards[ this.cardOffset ] = this.heldCard;
					this.heldCard = new Card( (byte)-1, true );
				}
			}
			if ( selectLevel == 2 )
			{
				selected[ cardOffset ] = 0;
				return;
			}
		} else if ( GameCanvas.keys[ 8 ] )
		{
			// Key 8 lowers selectLevel by one down to 0; below 2 the card is lowered, and at 0
			// with nothing held the card under the cursor is lifted into heldCard unless it is a
			// taken card.
			GameCanvas.keys[ 8 ] = false;
			if ( selectLevel > 0 )
				selectLevel--;
			if ( selectLevel < 2 )
				selected[ cardOffset ] = -1;
			if ( selectLevel == 0 && heldCard.id == -1 )
			{
				int j1 = 0;
				for ( ; j1 < 3; j1++ )
				{
					if ( fixedCards[ j1 ].id == handCards[ cardOffset ].id )
						return;
				}

				heldCard = handCards[ cardOffset ];
				removeCard( cardOffset );
				heldIndex = cardOffset;
			}
		} else
		if ( GameCanvas.keys[ 4 ] )
		{
			// Key 4 moves the cursor left, wrapping from slot 0 to the last filled slot.
			GameCanvas.keys[ 4 ] = false;
			int leftEdge;
			if ( ( leftEdge = this.freeIndex() ) == -1 )
				leftEdge = 9;
			else
				leftEdge--;
			// While holding, the card left of the gap shifts right into it so the gap follows the
			// cursor; at slot 0 arrangeHand closes the gap by shifting the row left.
			if ( this.heldCard.id != -1 )
				if ( this.cardOffset > 0 )
				{
					this.handCards[ this.cardOffset ] = this.handCards[ this.cardOffset - 1 ];
					this.removeCard( this.cardOffset - 1 );
				} else
				{
					this.arrangeHand( 0 );
				}
			if ( this.cardOffset > 0 )
				this.cardOffset--;
			else
				this.cardOffset = leftEdge;
		} else
		if ( GameCanvas.keys[ 6 ] )
		{
			// Key 6 mirrors key 4: the gap moves right, and at the last filled slot
			// reverseArrangeHand reopens it at slot 0 as the cursor wraps.
			int rightEdge;
			if ( ( rightEdge = this.freeIndex() ) == -1 )
				rightEdge = 9;
			else
				rightEdge--;
			if ( this.heldCard.id != -1 )
				if ( this.cardOffset < rightEdge )
				{
					this.handCards[ this.cardOffset ] = this.handCards[ this.cardOffset + 1 ];
					this.removeCard( this.cardOffset + 1 );
				} else
				{
					this.reverseArrangeHand( 0 );
				}
			if ( this.cardOffset < rightEdge )
				this.cardOffset++;
			else
				this.cardOffset = 0;
			GameCanvas.keys[ 6 ] = false;
		}
	}

	public final void update()
	{
		super.update();
		// Outside a round only the start button is updated.
		if ( !inGame && !roundRunning )
		{
			updateStartButton();
			return;
		}
		
		// move the discarded card towards its seat
		int seatIndex2;
		if ( dragging && ( seatIndex2 = seatBy( activeSeat ) ) != -1 )
		{
			seatIndex2 = seatOrder[ seatIndex2 ];
			int targetX = this.meldAnchors[ seatIndex2 ].x;
			int targetY = this.meldAnchors[ seatIndex2 ].y;
			// Each frame covers half the remaining distance with integer division; from 40 pixels
			// away the gaps go 20, 10, 5, 3, 2, 1, and the card lands once both gaps are at most
			// 1.
			this.dragAnchor.x += ( targetX - this.dragAnchor.x ) / 2;
			this.dragAnchor.y += ( targetY - this.dragAnchor.y ) / 2;
			if ( Math.abs( targetX - this.dragAnchor.x ) <= 1 && Math.abs( targetY - this.dragAnchor.y ) <= 1 )
			{
				int k3 = seatBy( this.activeSeat );
				// On landing the card enters the discarder's row at the server's slot; for the
				// local player it also leaves the hand by closing its slot, and the cursor steps
				// back if left on an empty slot.
				this.seatMelds[ k3 ][ this.seatStates[ k3 ] ] = this.lastCard;
				if ( this.activeSeat == GameMidlet.localPlayer.id )
				{
					int l3 = 0;
					for ( ; l3 < 10; l3++ )
					{
						if ( this.handCards[ l3 ].id != this.lastCard )
							continue;
						this.arrangeHand( l3 );
						break;
					}

					if ( this.handCards[ this.cardOffset ].id == -1 )
						this.cardOffset = this.freeIndex() - 1;
				}
				this.dragging = false;
				this.clearPicks();
			}
		}
		
		if ( dealing )
		{
			// The dealt card flies to the slot animateDeal opened; the stop test compares half the
			// gap, so it lands once within 3 pixels.
			int targetX = this.handAnchor.x + this.dealIndex * this.cardSpacing;
			int targetY = this.handAnchor.y;
			this.dealAnchor.x += ( targetX - this.dealAnchor.x ) / 2;
			this.dealAnchor.y += ( targetY - this.dealAnchor.y ) / 2;
			if ( Math.abs( ( targetX - this.dealAnchor.x ) / 2 ) <= 1 && Math.abs( ( targetY - this.dealAnchor.y ) / 2 ) <= 1 )
			{
				this.handCards[ this.dealIndex ] = this.dealingCard;
				// Exactly three discards in the local row swap in the lay-down button instead of
				// the end-turn button, and only on the local player's turn.
				if ( indexOfEmpty( this.seatMelds[ mySeatIndex ] ) == 3 )
				{
					if ( GameMidlet.localPlayer.id == this.playerOnTurn )
						this.enableDeclareAndSkipButtons();
				} else
				if ( GameMidlet.localPlayer.id == this.playerOnTurn )
					this.enableEndTurnButton();
				// Before laying down, the groups are rebuilt; after it, the drawn card is tried
				// against each laid-down group of the local seat.
				if ( !this.revealed )
				{
					this.clearSeatMarks();
					this.normalizeMelds();
				} else
				{
					byte kind = this.handCards[ this.dealIndex ].id;
					int tempHand[] = new int[ 6 ];
					for ( int k5 = 0; k5 < 5; k5++ )
						tempHand[ k5 ] = -1;

					// Groups in seatHands end at -1 entries; at each one the collected cards plus
					// the drawn card in slot 5 are sorted, and the first group that then forms a
					// run or set is sent with it.
					int i6 = 0;
					for ( int j6 = 0; j6 < 12; j6++ )
						if ( this.seatHands[ mySeatIndex ][ j6 ] != -1 )
						{
							tempHand[ i6 ] = this.seatHands[ mySeatIndex ][ j6 ];
							i6++;
						} else
						{
							i6 = 0;
							tempHand[ 5 ] = kind;
							tempHand = sortInts( tempHand );
							if ( this.isRun( tempHand ) )
							{
								int hand[] = tempHand;
								ProtocolSender.getInstance().sendCardArray( roomId, tableId, hand );
								break;
							}
							if ( this.isSet( tempHand ) )
							{
								int hand[] = tempHand;
								ProtocolSender.getInstance().sendCardArray( roomId, tableId, hand );
								break;
							}
							for ( int l6 = 0; l6 < 6; l6++ )
								tempHand[ l6 ] = -1;

						}

				}
				this.dealIndex = 0;
				this.dealing = false;
				this.dealAnchor = new Point( GameCanvas.centerX, GameCanvas.centerY, 3 );
			}
		}
		if ( showingAdjust )
		{
			// The taken card slides from the discarder toward the seat whose turn it is, halving
			// the gap each frame.
			int seatIndex3 = seatBy( this.playerOnTurn );
			int diffX = ( seatPositions[ seatOrder[ seatIndex3 ] ].x - this.adjustCard.x ) / 2;
			int diffY = ( seatPositions[ seatOrder[ seatIndex3 ] ].y - this.adjustCard.y ) / 2;
			this.adjustCard.x += diffX;
			this.adjustCard.y += diffY;
			if ( Math.abs( diffX ) <= 1 && Math.abs( diffY ) <= 1 )
				this.showingAdjust = false;
		}
		countdown = (int)((System.currentTimeMillis() / 1000L) - clockMillis);
		// the turn timer ran out: act on the player's behalf
		if ( turnLength - countdown < 0L )
		{
			// While take-or-draw is offered, timing out draws a card.
			if ( this.centerCommand == this.eatCommand && this.rightCommand == this.receiveCommand )
			{
				this.finishRound();
				this.disableButtons();
			}else if ( this.centerCommand == playCommand )
			{
				// Discards the highest id among slot 0 and the ungrouped slots; slot 0 is the
				// starting candidate whatever its group, and empty slots never win. For ids 5, 30
				// in group 4, 9 and 12 the result is 12.
				int bestIndex = 0;
				for ( int j5 = 1; j5 < 10; j5++ )
				{
					if ( this.handCards[ j5 ].group != 0 )
						continue;
					if ( this.handCards[ j5 ].id > this.handCards[ bestIndex ].id )
						bestIndex = j5;
				}

				this.returnCard();
				ProtocolSender.getInstance().sendDiscard( roomId, tableId, this.handCards[ bestIndex ].id );
				// As after a chosen discard, the buttons wait for the server, so the card is sent once.
				this.disableButtons();
				beginWait();
			} else
			if ( this.centerCommand == this.layDownCommand )
			{
				// When only laying down is offered, timing out runs the lay-down action.
				this.returnCard();
				this.layDownCommand.action.run();
			}
		}
		// Touch screens spread the cards over the full width, capped at half a seat width; a
		// 240-pixel screen with 8 cards gives 30 before the cap. boardX then centres the row,
		// shifts it by half a seat width on screens under 200 pixels, and never starts left of
		// half a seat width.
		int availableTiles;
		if ( ( availableTiles = freeIndex() ) == -1 )
			availableTiles = 10;
		if ( GameCanvas.instance.hasPointerEvents() && inGame && availableTiles != 0 )
		{
			cardSpacing = GameCanvas.screenWidth / availableTiles;
			if ( cardSpacing > seatWidth / 2 )
				cardSpacing = seatWidth / 2;
		}
		boardX = GameCanvas.centerX - ( availableTiles * cardSpacing ) / 2;
		if ( GameCanvas.screenWidth < 200 )
			boardX += seatWidth / 2;
		if ( boardX < seatWidth / 2 )
			boardX = seatWidth / 2;
	}

	/**
	 * Sends the server the cards sharing card.group together with cardId, and blocks input until
	 * applyChoice answers. If the group has six cards, only the three-card half holding cardId is
	 * sent and moved to the hand's end, while the other half loses its label; for sorted ids 8,
	 * 12, 16, 20, 24, 28 and cardId 12, cards 8, 12, 16 are sent and 20, 24, 28 become ungrouped.
	 */
	private void placeHeld( Card card, int cardId )
	{
		synchronous = true;
		int[] segments = new int[5];
		for ( int i = 0; i < 5; i++ )
		{
			segments[ i ] = -1;
		}
		int[] sortedHand = new int[6];
		for ( int i = 0; i < 6; i++ )
			sortedHand[ i ] = -1;
			
		// collect the cards of the same meld group
		int myHandIndex = 0;
		for ( int i = 0; i < 10; i++ )
		{
			if ( handCards[ i ].group == card.group )
			{
				sortedHand[ myHandIndex ] = handCards[ i ].id;
				myHandIndex++;
			}
		}
		
		if ( sortedHand[ 5 ] != -1 )
		{
			sortedHand = sortInts( sortedHand );
			int index = 0;
			int index2 = 0;
			for ( int i = 0; i < sortedHand.length; i++ )
			{
				if ( sortedHand[ i ] == cardId )
					index = i;
			}
			if ( index < 3 )
			{
				for ( int i = 0; i < sortedHand.length; i++ )
				{
					if ( i > 2 )
					{
						for ( int j = 0; j < 10; j++ )
						{
							if ( sortedHand[ i ] == handCards[ j ].id )
								handCards[ j ].group = 0;
						}
					} else
					{
						segments[ index2 ] = sortedHand[ i ];
						index2++;
						for ( int j = 0; j < 10; j++ )
						{
							if ( sortedHand[ i ] != handCards[ j ].id )
								continue;
							// Each kept card is pulled out by closing its slot and put into the
							// first free slot, so the sent half ends up behind the rest.
							Card numCard = handCards[ j ];
							arrangeHand( j );
							handCards[ freeIndex() ] = numCard;
						}

					}
				}

			} else
			{
				for ( int i = 0; i < sortedHand.length; i++ )
				{
					if ( i < 3 )
					{
						for ( int j = 0; j < 10; j++ )
						{
							if ( sortedHand[ i ] == handCards[ j ].id )
								handCards[ j ].group = 0;
						}

					} else
					{
						segments[ index2 ] = sortedHand[ i ];
						index2++;
						for ( int j = 0; j < 10; j++ )
						{
							if ( sortedHand[ i ] != handCards[ j ].id )
								continue;
							Card numCard = handCards[ j ];
							arrangeHand( j );
							handCards[ freeIndex() ] = numCard;
						}

					}
				}

			}
		} else
		{
			int index2 = 0;
			for ( int i = 0; i < 10; i++ )
			{
				if ( handCards[ i ].group == card.group )
				{
					segments[ index2 ] = handCards[ i ].id;
					index2++;
				}
			}

		}
		segments = sortInts( segments );
		ProtocolSender.getInstance().sendPoints( roomId, tableId, segments, cardId );
	}

	/**
	 * A reply of 0 commits the pending placeHeld move and any other value undoes it; either way
	 * input is unblocked and pendingKind cleared.
	 */
	public final void applyChoice( byte accepted )
	{
		synchronous = false;
		if ( accepted == 0 )
		{
			// The card leaving its fixed group is put at the cursor with no group, and groups are
			// rebuilt when it moved.
			if ( pendingKind == -1 )
			{
				handCards[ cardOffset ] = heldCard;
				handCards[ cardOffset ].group = 0;
				heldCard = new Card( (byte)-1, true );
				if ( heldIndex != cardOffset )
				{
					clearSeatMarks();
					normalizeMelds();
				}
				heldIndex = -1;
			} else
			if ( pendingKind >= 0 )
			{
				// The card already sits in the cursor slot, so only heldCard is cleared.
				heldCard = new Card( (byte)-1, true );
				if ( heldIndex != cardOffset )
				{
					handCards[ cardOffset ].group = 0;
					clearSeatMarks();
					normalizeMelds();
				}
			}
		} else
		if ( pendingKind == -1 )
		{
			// Undo: the cursor slot is cleared and returnCard puts the held card back where it was
			// lifted.
			removeCard( cardOffset );
			returnCard();
		} else
		if ( pendingKind >= 0 )
		{
			removeCard( cardOffset );
			returnCard();
			// Restores the label the card had before trying to join the fixed group.
			handCards[ heldIndex ].group = (byte)pendingKind;
		}
		pendingKind = -2;
	}

	/**
	 * Opens an empty slot at start by shifting slots start to 8 one place right, overwriting what
	 * slot 9 held; for start 2, slot 3 receives slot 2's card and slot 2 is emptied.
	 */
	private void reverseArrangeHand( int start )
	{
		for ( int i = 9; i > start; i-- )
			handCards[ i ] = handCards[ i - 1 ];

		removeCard( start );
	}

	/**
	 * Closes slot start by shifting the later cards one place left and emptying slot 9; for start
	 * 7, slots 8 and 9 move to 7 and 8.
	 */
	private void arrangeHand( int start )
	{
		for ( int i = start; i < 9; i++ )
			handCards[ i ] = handCards[ i + 1 ];

		removeCard( 9 );
		selected[ start ] = -1;
	}

	public final void paint( Graphics g )
	{
		super.paintTable( g );
		paintInfo( g );
		long timeLeft;
		// The remaining turn time is drawn above the centre only while positive.
		if ( inGame && !gameEnded && ( timeLeft = turnLength - countdown ) > 0L )
			Fonts.timerFont.draw( g, ( new StringBuffer( String.valueOf( timeLeft ) ) ).toString(), GameCanvas.centerX, GameCanvas.centerY - 30, 2 );
		if ( inGame )
		{
			drawSeatLabels( g );
			drawCards( g );
			if ( dealing )
			{
				this.dealingCard.x = this.dealAnchor.x;
				this.dealingCard.y = this.dealAnchor.y;
				if ( GameCanvas.screenWidth > 176 )
					this.dealingCard.paintDetailed( g );
				else
					this.dealingCard.paintHighlight( g );
			}
			if ( showingAdjust )
				if ( GameCanvas.screenWidth > 176 )
					this.adjustCard.paintDetailed( g );
				else
					this.adjustCard.paintHighlight( g );
			if ( dragging )
			{
				Card card = new Card( (byte)this.lastCard, true );
				card.x = this.dragAnchor.x;
				card.y = this.dragAnchor.y;
				if ( GameCanvas.screenWidth > 176 )
					card.paintDetailed( g );
				else
					card.paintHighlight( g );
			}
			if ( cardOffset != -1 && !roundRunning && !this.tableVisible )
			{
				// The arrow base bobs down 2 pixels at tick 4 and back at tick 8, an 8-frame
				// cycle.
				if ( this.blinkTick == 4 )
					this.nameAnchor.y += 2;
				if ( this.blinkTick == 8 )
				{
					this.nameAnchor.y -= 2;
					this.blinkTick = 0;
				}
				this.blinkTick++;
				byte deltaY = 0;
				// The arrow rides 5 pixels higher over a raised card and 10 pixels lower over a
				// held card, matching where drawCards puts those cards.
				if ( this.selected[ this.cardOffset ] == 0 )
					deltaY = 5;
				if ( this.heldCard.id != -1 )
					deltaY = -10;
				CityMapScene.arrowSprite.drawFrame( 0, this.boardX - seatWidth / 2 + this.cardOffset * this.cardSpacing - 2, this.nameAnchor.y - 2 - deltaY, 0, g );
			}
			if ( !tableVisible )
			{
				// The star marks the discard anchor of fromSeat's position.
				int seatIndex = seatBy( fromSeat );
				g.drawImage( starImage, discardAnchors[ seatOrder[ seatIndex ] ].x + 3, discardAnchors[ seatOrder[ seatIndex ] ].y - 8, 3 );
			}
		}
		drawHeldHints( g );
		paintBubbles( g );
		super.paint( g );
	}

	/**
	 * Draws score bubbles while results are shown. In revealMode it marks the player on turn and
	 * secondHighlight with two bubble rows; otherwise each seated player with a score gets one of
	 * three rows, checked in the order highlightSeat, a -2 score, anything else.
	 */
	private void drawHeldHints( Graphics g )
	{
		if ( !tableVisible )
			return;
		if ( revealMode )
		{
			int playerIndex;
			if ( ( playerIndex = seatBy( playerOnTurn ) ) == -1 )
				return;
			g.drawRegion( bubbleImage, 0, 72, 68, 18, 0, scoreAnchors[ seatOrder[ playerIndex ] ].x, scoreAnchors[ seatOrder[ playerIndex ] ].y, 0 );
			if ( secondHighlight != -1 )
				g.drawRegion( bubbleImage, 0, 90, 68, 18, 0, scoreAnchors[ seatOrder[ secondHighlight ] ].x, scoreAnchors[ seatOrder[ secondHighlight ] ].y, 0 );
		} else
		{
			for ( int i1 = 0; i1 < 4; i1++ )
			{
				PlayerAvatar occupant;
				if ( ( occupant = (PlayerAvatar)seats.elementAt( i1 ) ) == null || occupant.id == -1 )
					continue;
				if ( seatScores[ i1 ] == -1 )
					continue;
				if ( i1 == highlightSeat )
					g.drawRegion( bubbleImage, 0, 18, 68, 18, 0, scoreAnchors[ seatOrder[ i1 ] ].x, scoreAnchors[ seatOrder[ i1 ] ].y, 0 );
				else
				if ( seatScores[ i1 ] == -2 )
					g.drawRegion( bubbleImage, 0, 54, 68, 18, 0, scoreAnchors[ seatOrder[ i1 ] ].x, scoreAnchors[ seatOrder[ i1 ] ].y, 0 );
				else
					g.drawRegion( bubbleImage, 0, 36, 68, 18, 0, scoreAnchors[ seatOrder[ i1 ] ].x, scoreAnchors[ seatOrder[ i1 ] ].y, 0 );
			}

		}
	}

	/**
	 * Writes each seated player's name under their discard anchor.
	 */
	private void drawSeatLabels( Graphics g )
	{
		int i = 0;
		do
		{
			if ( i >= 4 )
				break;
			PlayerAvatar occupant;
			if ( ( occupant = (PlayerAvatar)seats.elementAt( i ) ).id != -1 )
			{
				// The name is hidden while frameCounter % 20 is 0 to 5, six frames of every
				// twenty, unless results are shown.
				int seatIndex = seatBy( playerOnTurn );
				// the current player's name blinks
				if ( i != seatIndex || GameCanvas.frameCounter % 20 > 5 && i == seatIndex || tableVisible )
					Fonts.nameFont.draw( g, occupant.name, discardAnchors[ seatOrder[ i ] ].x, discardAnchors[ seatOrder[ i ] ].y + 11, discardAnchors[ seatOrder[ i ] ].z );
			}
			i++;
		} while ( true );
	}

	/**
	 * Draws every card on the table except the flying ones, in layers: other seats' taken cards,
	 * laid-down groups, discard rows, the local hand with the held card, and finally revealed
	 * hands. Positions 1 and 3 stack cards 16 pixels apart vertically while 0 and 2 space them by
	 * cardSpacing horizontally, each row centred on its anchor by subtracting half its count times
	 * cardSpacing.
	 */
	private void drawCards( Graphics g )
	{
		tempCard = new Card( (byte)-1, true );
		for ( int seat = 0; seat < 4; seat++ )
		{
			PlayerAvatar occupant;
			// The local seat's taken cards are skipped here; they sit in the hand with group
			// marks.
			if ( ( occupant = (PlayerAvatar)seats.elementAt( seat ) ) != null && occupant.id != -1 && meldSlots[ seat ][ 0 ] != -1 && seat != mySeatIndex )
			{
				if ( seatOrder[ seat ] == 1 )
				{
					for ( int slot = 0; slot < 3 && meldSlots[ seat ][ slot ] != -1; slot++ )
					{
						Card card;
						( card = new Card( (byte)meldSlots[ seat ][ slot ], true ) ).x = tableAnchors[ seatOrder[ seat ] ].x;
						// With three cards and cardSpacing 20 the first card is 20 pixels above
						// the anchor and each next one 16 lower.
						card.y = tableAnchors[ seatOrder[ seat ] ].y + ( slot << 4 ) - ( meldCounts[ seat ] * cardSpacing ) / 2 + 10;
						card.group = 1;
						if ( GameCanvas.screenWidth > 176 )
							card.paintDetailed( g );
						else
							card.paintHighlight( g );
						drawSuitMark( 1, card.x, card.y, seatOrder[ seat ], g );
					}
				} else if ( seatOrder[ seat ] != 3 )
				{
					for ( int slot = 0; slot < 3; slot++ )
					{
						if ( meldSlots[ seat ][ slot ] == -1 )
							continue;
						Card card;
						( card = new Card( (byte)meldSlots[ seat ][ slot ], true ) ).y = tableAnchors[ seatOrder[ seat ] ].y;
						card.x = tableAnchors[ seatOrder[ seat ] ].x + slot * cardSpacing - ( meldCounts[ seat ] * cardSpacing ) / 2;
						card.group = 1;
						if ( seatOrder[ seat ] == 2 )
						{
							if ( GameCanvas.screenWidth > 176 )
								card.paintDetailed( g );
							else
								card.paintHighlight( g );
							drawSuitMark( 1, card.x, card.y, seatOrder[ seat ], g );
						} else
						if ( GameCanvas.screenWidth <= 176 )
						{
							card.paintHighlight( g );
							drawSuitMark( 1, card.x, card.y, seatOrder[ seat ], g );
						}
					}
				}
			}
		}
		// Laid-down groups at position 1, and on narrow screens at position 0; position 3 is drawn
		// later.
		for ( int j2 = 0; j2 < 4; j2++ )
		{
			PlayerAvatar occupant2;
			if ( ( occupant2 = (PlayerAvatar)seats.elementAt( j2 ) ) != null && occupant2.id != -1 )
			{
				if ( seatOrder[ j2 ] == 1 )
				{
					for ( int l4 = 0; l4 < 12 && seatHands[ j2 ][ 0 ] != -1; l4++ )
						if ( seatHands[ j2 ][ l4 ] != -1 )
						{
							tempCard = new Card( (byte)seatHands[ j2 ][ l4 ], true );
							tempCard.x = tableAnchors[ seatOrder[ j2 ] ].x;
							tempCard.y = tableAnchors[ seatOrder[ j2 ] ].y + ( l4 << 4 ) - ( handCounts[ j2 ] * cardSpacing ) / 2 + 10;
							if ( GameCanvas.screenWidth > 176 )
								tempCard.paintDetailed( g );
							else
								tempCard.paintHighlight( g );
						}

					continue;
				}
				if ( seatOrder[ j2 ] == 3 )
					continue;
				for ( int i3 = 0; i3 < 12 && seatHands[ j2 ][ 0 ] != -1; i3++ )
				{
					if ( seatHands[ j2 ][ i3 ] == -1 || seatOrder[ j2 ] != 0 )
						continue;
					tempCard = new Card( (byte)seatHands[ j2 ][ i3 ], true );
					tempCard.x = tableAnchors[ seatOrder[ j2 ] ].x + i3 * cardSpacing - ( handCounts[ j2 ] * cardSpacing ) / 2;
					tempCard.y = tableAnchors[ seatOrder[ j2 ] ].y;
					if ( GameCanvas.screenWidth <= 176 )
						tempCard.paintHighlight( g );
				}

			}
		}

		// Discard rows appear only while results are hidden.
		if ( !tableVisible )
		{
			for ( int k2 = 0; k2 < 4; k2++ )
			{
				PlayerAvatar occupant3;
				if ( ( occupant3 = (PlayerAvatar)seats.elementAt( k2 ) ) != null && occupant3.id != -1 )
					if ( seatOrder[ k2 ] != 0 && seatOrder[ k2 ] != 2 )
					{
						for ( int j4 = 0; j4 < 4 && seatMelds[ k2 ][ j4 ] != -1; j4++ )
						{
							tempCard = new Card( (byte)seatMelds[ k2 ][ j4 ], true );
							tempCard.x = meldAnchors[ seatOrder[ k2 ] ].x;
							tempCard.y = meldAnchors[ seatOrder[ k2 ] ].y + ( j4 << 4 ) - ( ( meldCountPerSeat[ k2 ] + 1 ) * cardSpacing ) / 2 + 10;
							if ( GameCanvas.screenWidth > 176 )
								tempCard.paintDetailed( g );
							else
								tempCard.paintHighlight( g );
						}

					} else
					{
						for ( int k4 = 0; k4 < 4 && seatMelds[ k2 ][ k4 ] != -1; k4++ )
						{
							tempCard = new Card( (byte)seatMelds[ k2 ][ k4 ], true );
							tempCard.x = meldAnchors[ seatOrder[ k2 ] ].x + k4 * cardSpacing - ( meldCountPerSeat[ k2 ] * cardSpacing ) / 2;
							tempCard.y = meldAnchors[ seatOrder[ k2 ] ].y;
							if ( seatOrder[ k2 ] == 2 )
							{
								if ( GameCanvas.screenWidth > 176 )
								{
									// On wide screens at the bottom position only the row's last
									// card gets paintDetailed; earlier ones use paintBack or
									// paintFront, chosen by cardSpacing.
									if ( k4 < 3 && seatMelds[ k2 ][ k4 + 1 ] != -1 )
									{
										if ( cardSpacing > 13 )
											tempCard.paintBack( g );
										else
											tempCard.paintFront( g );
									} else
									{
										tempCard.paintDetailed( g );
									}
								} else
								{
									tempCard.paintHighlight( g );
								}
							} else
							if ( GameCanvas.screenWidth > 176 )
							{
								// Wide screens lay position 0's discards out from right to left.
								tempCard.x = meldAnchors[ seatOrder[ k2 ] ].x - k4 * cardSpacing + ( meldCountPerSeat[ k2 ] * cardSpacing ) / 2;
								tempCard.paintDetailed( g );
							} else
							{
								tempCard.paintHighlight( g );
							}
						}

					}
			}

		}
		// Laid-down groups at the bottom position, with the same last-card painting.
		int l2 = 0;
		do
		{
			for ( ; l2 < 4; l2++ )
				if ( seatOrder[ l2 ] == 2 )
					for ( int l5 = 0; l5 < 12 && seatHands[ l2 ][ 0 ] != -1; l5++ )
					{
						if ( seatHands[ l2 ][ l5 ] != -1 )
						{
							tempCard = new Card( (byte)seatHands[ l2 ][ l5 ], true );
							tempCard.x = tableAnchors[ seatOrder[ l2 ] ].x + l5 * cardSpacing - ( handCounts[ l2 ] * cardSpacing ) / 2;
							tempCard.y = tableAnchors[ seatOrder[ l2 ] ].y;
							if ( GameCanvas.screenWidth > 176 )
							{
								if ( l5 < 11 && seatHands[ l2 ][ l5 + 1 ] != -1 )
								{
									if ( cardSpacing > 13 )
										tempCard.paintBack( g );
									else
										tempCard.paintFront( g );
								} else
								{
									tempCard.paintDetailed( g );
								}
							} else
							{
								tempCard.paintHighlight( g );
							}
						}
					}

			break;
		} while ( true );
		// Taken cards at the top position, wide screens only, right to left.
		int i3 = 0;
		do
		{
			if ( i3 >= 4 )
				break;
			PlayerAvatar occupant;
			if ( ( occupant = (PlayerAvatar)seats.elementAt( i3 ) ) != null && occupant.id != -1 && seatOrder[ i3 ] == 0 )
			{
				for ( int m5 = 0; m5 < 3 && meldSlots[ i3 ][ m5 ] != -1; m5++ )
				{
					Card card = new Card( (byte)meldSlots[ i3 ][ m5 ], true );
					if ( GameCanvas.screenWidth > 176 )
					{
						card.y = tableAnchors[ seatOrder[ i3 ] ].y;
						card.x = tableAnchors[ seatOrder[ i3 ] ].x - m5 * cardSpacing + ( meldCounts[ i3 ] * cardSpacing ) / 2;
						card.group = 1;
						card.paintDetailed( g );
						drawSuitMark( 1, card.x, card.y, 0, g );
					}
				}

			}
			i3++;
		} while ( true );
		// Laid-down cards at the top position on wide screens, right to left.
		for ( int i4 = 0; i4 < 4; i4++ )
			if ( seatOrder[ i4 ] == 0 )
			{
				if ( seatHands[ i4 ][ 0 ] == -1 )
					break;
				for ( int n5 = 0; n5 < 12; n5++ )
					if ( seatHands[ i4 ][ n5 ] != -1 )
					{
						tempCard = new Card( (byte)seatHands[ i4 ][ n5 ], true );
						tempCard.x = tableAnchors[ seatOrder[ i4 ] ].x - n5 * cardSpacing + ( handCounts[ i4 ] * cardSpacing ) / 2;
						tempCard.y = tableAnchors[ seatOrder[ i4 ] ].y;
						if ( GameCanvas.screenWidth > 176 )
							tempCard.paintDetailed( g );
					}

			}

		// Taken and then laid-down cards at the right position.
		for ( int j4 = 0; j4 < 4; j4++ )
		{
			PlayerAvatar occupant2;
			if ( ( occupant2 = (PlayerAvatar)seats.elementAt( j4 ) ) != null && occupant2.id != -1 && seatOrder[ j4 ] == 3 )
			{
				for ( int o5 = 0; o5 < 3 && meldSlots[ j4 ][ o5 ] != -1; o5++ )
				{
					Card card;
					( card = new Card( (byte)meldSlots[ j4 ][ o5 ], true ) ).group = 1;
					card.x = tableAnchors[ seatOrder[ j4 ] ].x;
					card.y = tableAnchors[ seatOrder[ j4 ] ].y + ( o5 << 4 ) - ( meldCounts[ j4 ] * cardSpacing ) / 2 + 10;
					if ( GameCanvas.screenWidth > 176 )
						card.paintDetailed( g );
					else
						card.paintHighlight( g );
					drawSuitMark( 1, card.x, card.y, seatOrder[ j4 ], g );
				}

			}
		}

		for ( int k4 = 0; k4 < 4; k4++ )
		{
			PlayerAvatar occupant3;
			if ( ( occupant3 = (PlayerAvatar)seats.elementAt( k4 ) ) != null && occupant3.id != -1 && seatOrder[ k4 ] == 3 )
			{
				for ( int p5 = 0; p5 < 12 && seatHands[ k4 ][ 0 ] != -1; p5++ )
					if ( seatHands[ k4 ][ p5 ] != -1 )
					{
						tempCard = new Card( (byte)seatHands[ k4 ][ p5 ], true );
						tempCard.y = tableAnchors[ seatOrder[ k4 ] ].y + ( p5 << 4 ) - ( handCounts[ k4 ] * cardSpacing ) / 2 + 10;
						tempCard.x = tableAnchors[ seatOrder[ k4 ] ].x;
						if ( GameCanvas.screenWidth > 176 )
							tempCard.paintDetailed( g );
						else
							tempCard.paintHighlight( g );
					}

			}
		}

		// The local hand: slot l4 sits at boardX plus l4 times cardSpacing, raised 5 pixels when
		// selected.
		for ( int l4 = 0; l4 < 10; l4++ )
		{
			byte deltaY = 0;
			if ( handCards[ l4 ] != null && handCards[ l4 ].id != -1 )
			{
				if ( selected[ l4 ] == 0 )
					deltaY = 5;
				handCards[ l4 ].x = boardX + l4 * cardSpacing;
				handCards[ l4 ].y = handAnchor.y - deltaY;
				if ( GameCanvas.screenWidth > 176 )
					if ( deltaY == 0 && l4 < 9 && handCards[ l4 + 1 ].id != -1 && l4 != cardOffset )
					{
						if ( cardSpacing > 14 )
							handCards[ l4 ].paintBack( g );
						else
							handCards[ l4 ].paintFront( g );
						if ( handCards[ l4 ].group != 0 )
							drawSuitMark( handCards[ l4 ].group, handCards[ l4 ].x, handCards[ l4 ].y, 2, g );
					} else
					{
						handCards[ l4 ].paintDetailed( g );
						if ( handCards[ l4 ].group != 0 )
							drawSuitMark( handCards[ l4 ].group, handCards[ l4 ].x, handCards[ l4 ].y, 2, g );
					}
				else
				{
					handCards[ l4 ].paintHighlight( g );
					if ( handCards[ l4 ].group != 0 )
						drawSuitMark( handCards[ l4 ].group, handCards[ l4 ].x, handCards[ l4 ].y, 2, g );
				}
			}
			if ( l4 != cardOffset )
				continue;
			// The held card is drawn in the cursor's gap, 10 pixels below the row.
			if ( this.heldCard.id != -1 )
			{
				this.heldCard.x = this.boardX + this.cardOffset * this.cardSpacing;
				this.heldCard.y = this.handAnchor.y + 10;
				if ( GameCanvas.screenWidth > 176 )
					if ( this.cardOffset < 9 )
						if ( this.handCards[ this.cardOffset + 1 ].id != -1 && !GameCanvas.instance.hasPointerEvents() )
							this.heldCard.paintFront( g );
						else
							this.heldCard.paintDetailed( g );
					else
						this.heldCard.paintDetailed( g );
				else
					this.heldCard.paintHighlight( g );
			}
		}

		// Revealed hands at positions 1, 3 and 0, spaced by cardStep; the bottom position gets
		// none here.
		for ( int k5 = 0; k5 < 4; k5++ )
		{
			PlayerAvatar occupant4;
			if ( ( occupant4 = (PlayerAvatar)seats.elementAt( k5 ) ) == null || occupant4.id == -1 )
				continue;
			if ( seatOrder[ k5 ] == 1 || seatOrder[ k5 ] == 3 )
				for ( int q5 = 0; q5 < 11 && revealedHands[ k5 ][ q5 ] != -1; q5++ )
				{
					tempCard = new Card( (byte)revealedHands[ k5 ][ q5 ], true );
					tempCard.x = meldAnchors[ seatOrder[ k5 ] ].x;
					tempCard.y = meldAnchors[ seatOrder[ k5 ] ].y + q5 * cardStep - ( revealedCounts[ k5 ] * cardStep ) / 2;
					if ( GameCanvas.screenWidth > 176 )
						tempCard.paintDetailed( g );
					else
						tempCard.paintHighlight( g );
				}

			if ( seatOrder[ k5 ] != 0 )
				continue;
			for ( int r5 = 0; r5 < 11 && revealedHands[ k5 ][ r5 ] != -1; r5++ )
			{
				tempCard = new Card( (byte)revealedHands[ k5 ][ r5 ], true );
				tempCard.x = meldAnchors[ seatOrder[ k5 ] ].x - r5 * cardStep + ( revealedCounts[ k5 ] * cardStep ) / 2;
				tempCard.y = meldAnchors[ seatOrder[ k5 ] ].y;
				if ( GameCanvas.screenWidth > 176 )
				{
					tempCard.paintDetailed( g );
				} else
				{
					tempCard.x = meldAnchors[ seatOrder[ k5 ] ].x + r5 * cardStep - ( revealedCounts[ k5 ] * cardStep ) / 2;
					tempCard.paintHighlight( g );
				}
			}

		}

	}

	/**
	 * Fills a short bar in a colour picked by group label suit: labels 1 and 4 use colorA, 2 and 5
	 * colorB, 3 and 6 colorC, others colour 0, so a taken group and the ordinary group three
	 * labels higher share a colour. At position 0 the bar sits at a fixed height near the top;
	 * elsewhere it is 25 pixels left of and 14 above the card's x and y.
	 */
	private void drawSuitMark( int suit, int x, int y, int seatTeam, Graphics g )
	{
		int colour = 0;
		switch ( suit )
		{
		case 1:
		case 4:
			colour = colorA;
			break;

		case 2:
		case 5:
			colour = colorB;
			break;

		case 3:
		case 6:
			colour = colorC;
			break;

		default:
			break;
		}
		g.setColor( colour );
		if ( seatTeam == 0 )
		{
			if ( GameCanvas.screenWidth > 176 )
				g.fillRect( x + 27 - 8, 1, 7, 2 );
			else
				g.fillRect( x - 25, 8, 7, 2 );
		} else
		{
			g.fillRect( x - 27 + 2, y - 36 + 22, 7, 2 );
		}
	}

	/**
	 * Rebuilds ordinary group labels. The first pass slides a three-card window from slot 0 while
	 * every card in it is ungrouped, stopping at a fixed group's card; a window forming a run or
	 * set gets the next label and the scan jumps past it. The second pass lets each remaining
	 * ungrouped card join a neighbouring group it extends. For ungrouped ids 0, 4, 8 in slots 0 to
	 * 2 the window is a run, they get label 4 and the scan resumes at slot 3.
	 */
	private void normalizeMelds()
	{
		sequenceLevel = 3;
		int k = 0;
		do
		{
			// k below 8 keeps the window's last slot, k + 2, inside the ten slots.
			if ( k >= 8 )
				break;
			if ( this.isMeldEdge( this.handCards[ k ].group ) )
				break;
			int tempHand[] = new int[ 6 ];
			for ( int k1 = 0; k1 < 6; k1++ )
				tempHand[ k1 ] = -1;

			int l1 = 0;
			do
			{
				if ( l1 >= 3 )
					break;
				if ( this.handCards[ k + l1 ].group != 0 )
					break;
				tempHand[ l1 ] = this.handCards[ k + l1 ].id;
				l1++;
			} while ( true );
			// stop at the first card that already belongs to a group
			if ( l1 < 3 )
				break;
			if ( this.isRun( tempHand ) || this.isSet( tempHand ) )
			{
				this.sequenceLevel++;
				for ( int i2 = 0; i2 < 3; i2++ )
					this.handCards[ k + i2 ].group = (byte)this.sequenceLevel;

				k += 2;
			}
			k++;
		} while ( true );
		for ( int l = 0; l < 10; l++ )
		{
			if ( isMeldEdge( handCards[ l ].group ) || handCards[ l ].group != 0 || handCards[ l ].id == -1 )
				continue;
			int cardIndex = l;
			if ( this.handCards[ cardIndex ].group != 0 || this.handCards[ cardIndex ].id == -1 )
				continue;
			// Each side scores the sum of id / 4 + 1 over the neighbour's group, or 0 if adding
			// this card breaks the run or set; the larger side wins, and a tie goes left when
			// positive.
			int leftScore = 0;
			int rightScore = 0;
			if ( cardIndex > 0 && this.handCards[ cardIndex - 1 ].group != 0 && this.handCards[ cardIndex - 1 ].id != -1 )
			{
				int tempHand[] = new int[ 10 ];
				for ( int i2 = 0; i2 < 10; i2++ )
					if ( this.handCards[ i2 ].group == this.handCards[ cardIndex - 1 ].group )
					{
						tempHand[ i2 ] = this.handCards[ i2 ].id;
						leftScore += tempHand[ i2 ] / 4 + 1;
					} else
					{
						tempHand[ i2 ] = -1;
					}

				tempHand = sortInts( tempHand );
				// After sorting, slot 9 is free unless all ten cards share the group, so the card
				// is written there and sorted in.
				tempHand[ 9 ] = this.handCards[ cardIndex ].id;
				tempHand = sortInts( tempHand );
				if ( !this.isRun( tempHand ) && !this.isSet( tempHand ) )
					leftScore = 0;
			}
			// The right side is checked only when the right neighbour's group differs from the
			// left one's.
			if ( cardIndex < 9 && ( cardIndex == 0 || cardIndex != 0 && this.handCards[ cardIndex + 1 ].group != this.handCards[ cardIndex - 1 ].group ) && this.handCards[ cardIndex + 1 ].group != 0 && this.handCards[ cardIndex + 1 ].id != -1 )
			{
				int tempHand[] = new int[ 10 ];
				for ( int l2 = 0; l2 < 10; l2++ )
					if ( this.handCards[ l2 ].group == this.handCards[ cardIndex + 1 ].group )
					{
						tempHand[ l2 ] = this.handCards[ l2 ].id;
						rightScore += tempHand[ l2 ] / 4 + 1;
					} else
					{
						tempHand[ l2 ] = -1;
					}

				tempHand = sortInts( tempHand );
				tempHand[ 9 ] = this.handCards[ cardIndex ].id;
				tempHand = sortInts( tempHand );
				if ( !this.isRun( tempHand ) && !this.isSet( tempHand ) )
					rightScore = 0;
			}
			if ( leftScore < rightScore )
				this.handCards[ cardIndex ].group = this.handCards[ cardIndex + 1 ].group;
			else
			if ( leftScore > 0 )
				this.handCards[ cardIndex ].group = this.handCards[ cardIndex - 1 ].group;
		}

		// Taken groups plus new labels make three groups, so laying down is offered.
		if ( meldCount + ( this.sequenceLevel - 3 ) == 3 )
			this.centerCommand = this.layDownCommand;
	}

	/**
	 * Drops ordinary labels from slot 0 up to the first card of a fixed group, lowering
	 * sequenceLevel once per label change. Cards past that point keep their labels; animateDeal,
	 * placeHeld and applyDecision put fixed-group cards behind the others.
	 */
	private void clearSeatMarks()
	{
		for ( int k = 0, k1 = 0; k < 10; k++ )
		{
			if ( isMeldEdge( handCards[ k ].group ) )
				return;
			if ( handCards[ k ].group != 0 && k1 != handCards[ k ].group )
			{
				k1 = handCards[ k ].group;
				sequenceLevel--;
			}
			handCards[ k ].group = 0;
		}

	}

	/**
	 * True when kind is the label of a taken card's group; the scan stops at the first fixedCards
	 * entry whose group is 0, as fixedCards fills in order.
	 */
	private boolean isMeldEdge( int kind )
	{
		for ( int k = 0; k < 3; k++ )
		{
			if ( fixedCards[ k ].group == 0 )
				return false;
			if ( fixedCards[ k ].group == kind )
				return true;
		}

		return false;
	}

	/**
	 * Starts a round from the server's deal: state reset, timer restarted, dealt cards copied into
	 * fresh Card objects, sorted by id with empties last, then grouped.
	 */
	public final void startRound( byte ticks, Vector cards, int player, int starSeat )
	{
		super.beginRound( player, ticks );
		resetPhomState();
		clockUpdate();
		playerOnTurn = player;
		activeSeat = playerOnTurn;
		turnLength = ticks;
		fromSeat = starSeat;
		inGame = true;
		int k = cards.size();
		for ( int k1 = 0; k1 < k; k1++ )
		{
			Card card = (Card)cards.elementAt( k1 );
			handCards[ k1 ] = new Card( card.id, true );
		}

		sortCards( handCards );
		normalizeMelds();
		// Buttons stay only for the player who starts.
		if ( playerOnTurn != GameMidlet.localPlayer.id )
			disableButtons();
		resetLayout();
	}

	/**
	 * Discards the single raised card after putting back any held card. None or more than one
	 * raised shows a message, as does a grouped card that validatePick refuses; otherwise buttons
	 * are cleared and the request is sent.
	 */
	public final void playTurn()
	{
		super.playTurn();
		returnCard();
		int count = 0;
		int index = -1;
		for ( int k = 0; k < 10; k++ )
		{
			if ( selected[ k ] == 0 )
			{
				count++;
				index = k;
			}
		}
		if ( count > 1 )
		{
			GameCanvas.showMessage( "B\u1ea1n ch\u1ec9 \u0111\u01b0\u1ee3c \u0111\u00e1nh m\u1ed9t l\u00e1." );
			return;
		}
		if ( index == -1 )
		{
			GameCanvas.showMessage( "B\u1ea1n ch\u01b0a ch\u1ecdn b\u00e0i." );
			return;
		}
		// validatePick may also drop labels from the card's group while it checks.
		if ( handCards[ index ].group != 0 && !validatePick( index ) )
		{
			GameCanvas.showMessage( "N\u1ebfu \u0111\u00e1nh l\u00e1 n\u00e0y b\u1ea1n s\u1ebd ph\u00e1 ph\u1ecfm" );
			return;
		}
		disableButtons();
		beginWait();
		ProtocolSender.getInstance().sendDiscard( roomId, tableId, handCards[ index ].id );
	}

	/**
	 * Server report of a discard. card -1 means the local discard was refused and the end-turn
	 * button returns; otherwise the card starts flying from the discarder's seat, or from the
	 * cursor slot for the local player, toward its discard row in update.
	 */
	public final void cardDiscarded( int nextPlayer, int fromPlayer, int card, byte slot )
	{
		if ( card == -1 )
		{
			enableEndTurnButton();
			GameCanvas.showMessage( "L\u00e1 b\u00e0i b\u1ea1n \u0111\u00e1nh kh\u00f4ng c\u00f3 th\u1ef1c." );
			return;
		}
		disableButtons();
		clockUpdate();
		int i;
		if ( ( i = seatBy( fromPlayer ) ) == -1 )
			return;
		dragAnchor.x = seatPositions[ seatOrder[ i ] ].x;
		if ( fromPlayer == GameMidlet.localPlayer.id )
			dragAnchor.x = handAnchor.x + cardOffset * cardSpacing;
		if ( nextPlayer == GameMidlet.localPlayer.id )
		{
			// The next player is offered take-or-draw only while the local discard row has a free
			// slot among its four.
			if ( indexOfEmpty( seatMelds[ mySeatIndex ] ) != -1 && indexOfEmpty( seatMelds[ mySeatIndex ] ) <= 3 )
				enableEatAndReceiveButtons();
			clearSeatMarks();
			normalizeMelds();
		}
		dragAnchor.y = seatPositions[ seatOrder[ i ] ].y;
		lastCard = card;
		playerOnTurn = nextPlayer;
		activeSeat = fromPlayer;
		seatStates[ i ] = slot;
		dragging = true;
		// The count rises as the card starts flying, before it lands in the row.
		meldCountPerSeat[ i ]++;
	}

	/**
	 * Moves the turn to player; take-or-draw is offered only when the turn newly reaches the local
	 * player.
	 */
	public final void changeTurn( int player, int starSeat )
	{
		if ( seatBy( player ) == -1 )
			return;
		fromSeat = starSeat;
		if ( player == GameMidlet.localPlayer.id && playerOnTurn != player )
			enableEatAndReceiveButtons();
		playerOnTurn = player;
		clockUpdate();
	}

	/**
	 * Sends the whole hand as a lay-down request on the local player's turn, after putting back
	 * any held card, and waits with buttons cleared.
	 */
	protected final void layDown()
	{
		if ( GameMidlet.localPlayer.id != playerOnTurn )
		{
			GameCanvas.showMessage( "Ch\u1edd \u0111\u1ebfn l\u01b0\u1ee3t." );
			return;
		}
		returnCard();
		int groupCards[] = new int[ 12 ];
		byte group = -1;
		for ( int i = 0; i < 10; i++ )
		{
			if ( handCards[ i ].group != 0 && ( group == -1 || group == handCards[ i ].group ) )
			{
				group = handCards[ i ].group;
				groupCards[ i ] = handCards[ i ].id;
			} else
			{
				groupCards[ i ] = -1;
			}
		}
		disableButtons();
		beginWait();
		ProtocolSender.getInstance().sendHand( roomId, tableId, handCards );
	}

	private void clearPicks()
	{
		for ( int k = 0; k < selected.length; k++ )
			selected[ k ] = -1;

	}

	/**
	 * Server reply to a lay-down by player. An invalid reply only shows a message; otherwise the
	 * cards are appended to the seat's laid-down row, removed from the local hand when they are
	 * the local player's, and a finished round opens the results view.
	 */
	public final void applyMelds( boolean valid, int cards[], boolean finished, int player )
	{
		int seatIndex = seatBy( player );
		if ( !valid )
		{
			GameCanvas.showMessage( "Kh\u00f4ng \u0111\u00fang ph\u1ecfm.", true );
			return;
		}
		clearPicks();
		revealMode = finished;
		// The loop leaves start at the second of two -1 entries in a row, so one -1 stays as
		// separator; a row 3, 7, 11, -1, -1 gives start 4, and an empty row gives 0.
		int start = 1;
		int i;
		// find where the new meld goes after the seat's existing ones
		for ( i = 0; i < seatHands[ seatIndex ].length; i++ )
		{
			if ( seatHands[ seatIndex ][ i ] == -1 )
			{
				if ( valid )
				{
					start = i;
					break;
				}
				valid = true;
			} else
			{
				valid = false;
			}
		}
		// cards[i - start] goes into slot i for i from start to cards.length - 1, and -1 entries
		// leave the slot unchanged.
		for ( i = start; i < cards.length; i++ )
		{
			if ( cards[ i - start ] != -1 )
				seatHands[ seatIndex ][ i ] = cards[ i - start ];
		}
		if ( GameMidlet.localPlayer.id == player )
		{
			revealed = true;
			for ( i = 0; i < 10; i++ )
			{
				for ( start = 0; start < cards.length; start++ )
				{
					if ( handCards[ i ].id == cards[ start ] )
					{
						removeCard( i );
						break;
					}
				}
			}
			enableEndTurnButton();
			handCards = sortCards( handCards );
			if ( handCards[ cardOffset ].id == -1 )
				cardOffset = freeIndex() - 1;
		}
		if ( revealMode )
		{
			tableVisible = true;
			enableContinueButton();
		}
		// Recounts the row so drawCards can centre it.
		handCounts[ seatIndex ] = 0;
		for ( i = 0; i < seatHands[ seatIndex ].length; i++ )
		{
			if ( seatHands[ seatIndex ][ i ] != -1 )
				handCounts[ seatIndex ]++;
		}
	}

	/**
	 * End-of-round scores and hands. highlightSeat becomes the first seat with the lowest
	 * non-negative score, so scores 12, -1, 5, 5 pick seat 2. The hands array is kept as given,
	 * the results view opens, and all ready flags are cleared.
	 */
	public final void placeHands( int score[], int hands[][] )
	{
		int t = 1000;
		for ( int i = 0; i < 4; i++ )
		{
			if ( score[ i ] >= 0 && score[ i ] < t )
			{
				t = score[ i ];
				highlightSeat = i;
			}
			seatScores[ i ] = score[ i ];
		}

		revealedHands = hands;
		// A full row with no -1 gives a count of -1.
		for ( int j = 0; j < 4; j++ )
			revealedCounts[ j ] = (byte)indexOfEmpty( hands[ j ] );

		tableVisible = true;
		enableContinueButton();
		for ( int k = 0; k < 4; k++ )
		{
			PlayerAvatar occupant;
			if ( ( occupant = (PlayerAvatar)seats.elementAt( k ) ) != null )
				occupant.ready = false;
		}

		GameMidlet.localPlayer.ready = false;
	}

	/**
	 * Opens the results view; the local seat is highlighted only when roundRunning is clear.
	 */
	public final void mine()
	{
		tableVisible = true;
		enableContinueButton();
		if ( !roundRunning )
			highlightSeat = mySeatIndex;
		inGame = true;
	}

	/**
	 * Opens the results view in revealMode, marking seatIndex and the seat of the last discarder.
	 */
	public final void reveal( int seatIndex )
	{
		tableVisible = true;
		enableContinueButton();
		highlightSeat = seatIndex;
		revealMode = true;
		secondHighlight = seatBy( activeSeat );
	}

	/**
	 * Says whether the card at index may leave its group, and drops labels from cards that stop
	 * forming a meld. Raised cards are left out of what remains. In an ordinary group the rest is
	 * ungrouped when it no longer forms a run or set, and the answer is always true. In a fixed
	 * group the answer depends on whether the taken card still fits a meld with what remains.
	 */
	private boolean validatePick( int index )
	{
		int fixedIndex = -1;
		int k = 0; do
		{
			if ( k >= 3 )
				break;
			if ( fixedCards[ k ].group != 0 && fixedCards[ k ].group == handCards[ index ].group )
			{
				fixedIndex = k;
				break;
			}
			k++;
		} while ( true );
		if ( fixedIndex == -1 ) 
		{
			if ( handCards[ index ].group != 0 )
			{
				int sortedHand[] = new int[ 10 ];
				int k2 = 0; do
				{
					if ( k2 >= 10 )
						break;
					if ( handCards[ k2 ].group == handCards[ index ].group && selected[ k2 ] == -1 && k2 != index )
						sortedHand[ k2 ] = handCards[ k2 ].id;
					else
						sortedHand[ k2 ] = -1;
					k2++;
				} while ( true );
				sortedHand = sortInts( sortedHand );
				if ( !isRun( sortedHand ) && !isSet( sortedHand ) )
				{
					for ( int k3 = 0; k3 < 10; k3++ )
						if ( k3 != index && handCards[ k3 ].group == handCards[ index ].group )
							handCards[ k3 ].group = 0;

					handCards[ index ].group = 0;
				}
			}
			return true;
		}
		// Remaining cards of the fixed group, sorted.
		int sortedHand[] = new int[ 10 ];
		int l4 = 0; do
		{
			if ( l4 >= 10 )
				break;
			if ( handCards[ l4 ].group == fixedCards[ fixedIndex ].group && selected[ l4 ] == -1 && l4 != index )
				sortedHand[ l4 ] = handCards[ l4 ].id;
			else
				sortedHand[ l4 ] = -1;
			l4++;
		} while ( true );
		sortedHand = sortInts( sortedHand );
		int fixedPos = -1;
		int runEnd = 0;

		for ( int k5 = 0; k5 < 10; k5++ )
			if ( sortedHand[ k5 ] == fixedCards[ fixedIndex ].id )
				fixedPos = k5;

		// runEnd is the last index of the leading chain in which each next card has the same id /
		// 4, or id / 4 one higher with the same id % 4.
		for ( int k5 = 0; k5 < 9 && sortedHand[ k5 + 1 ] != -1 && ( sortedHand[ k5 + 1 ] / 4 == sortedHand[ k5 ] / 4 || sortedHand[ k5 + 1 ] / 4 - sortedHand[ k5 ] / 4 == 1 && sortedHand[ k5 ] % 4 == sortedHand[ k5 + 1 ] % 4 ); k5++ )
			runEnd = k5 + 1;
		// A chain of three or more that does not reach the taken card means refusal; for remaining
		// ids 4, 8, 12, 20 with taken card 20 the chain ends at index 2 and the taken card sits at
		// 3.
		if ( fixedPos > runEnd && runEnd > 1 )
			return false;
		// Otherwise a chain of three or more holds the taken card, and cards after it leave the
		// group.
		if ( runEnd > 1 )
		{
			for ( int k5 = runEnd + 1; k5 < 10; k5++ )
			{
				for ( int i = 0; i < 10; i++ )
					if ( sortedHand[ k5 ] == handCards[ i ].id )
						handCards[ i ].group = 0;
			}
			return true;
		}
		// With a chain of at most two, those cards are set aside and the rest must still be a run
		// or set; if so the set-aside cards lose their label.
		int removedHand[] = new int[ 3 ];
		for ( int nc = 0; nc < 3; nc++ )
			removedHand[ nc ] = -1;

		for ( int di = 0; di <= runEnd; di++ )
		{
			removedHand[ di ] = sortedHand[ di ];
			sortedHand[ di ] = -1;
		}

		sortedHand = sortInts( sortedHand );
		if ( !isRun( sortedHand ) && !isSet( sortedHand ) )
			return false;
		for ( int r = 0; r < 3; r++ )
		{
			for ( int i = 0; i < 10; i++ )
				if ( removedHand[ r ] == handCards[ i ].id )
					handCards[ i ].group = 0;

		}

		return true;
	}

	/**
	 * Server reply to a take. On acceptance the taken card slides to the taker and discard rows
	 * are updated, and for the local player the chosen cards and the taken card form a new fixed
	 * group at the end of the hand. On refusal the local player sees a message and the
	 * take-or-draw buttons again.
	 */
	public final void applyDecision( boolean accepted, int count, int nextFromSeat, byte slot )
	{
		int i;
		if ( ( i = seatBy( playerOnTurn ) ) == -1 )
			return;
		if ( accepted )
		{
			showingAdjust = true;
			this.adjustCard = new Card( (byte)this.lastCard, true );
			int seatIndex2 = seatBy( this.activeSeat );
			this.adjustCard.x = seatPositions[ seatOrder[ seatIndex2 ] ].x;
			this.adjustCard.y = seatPositions[ seatOrder[ seatIndex2 ] ].y;
			int movedSeat = seatBy( activeSeat );
			if ( movedSeat != -1 )
			{
				int l = seatBy( fromSeat );
				// When fromSeat's seat is not the discarder, the card in its current slot moves
				// into the discarder's slot; then fromSeat's slot is emptied and its new slot and
				// counts come from the server.
				if ( movedSeat != l )
					seatMelds[ movedSeat ][ seatStates[ movedSeat ] ] = seatMelds[ l ][ seatStates[ l ] ];
				seatMelds[ l ][ seatStates[ l ] ] = -1;
				fromSeat = nextFromSeat;
				seatStates[ l ] = slot;
				meldCountPerSeat[ i ] = seatStates[ i ];
				meldCountPerSeat[ l ] = seatStates[ l ];
			}
			meldCounts[ i ]++;
			if ( playerOnTurn == GameMidlet.localPlayer.id )
			{
				// meldCount, now 1 to 3, becomes the label of the new group.
				meldCount++;
				if ( indexOfEmpty( seatMelds[ mySeatIndex ] ) == 3 )
					enableDeclareAndSkipButtons();
				else
					enableEndTurnButton();
				for ( int j1 = count - 1; j1 >= 0; j1-- )
				{
					for ( int i2 = 0; i2 < 10; i2++ )
						if ( handCards[ i2 ].id == eatCards[ j1 ] )
						{
							handCards[ i2 ].group = (byte)meldCount;
							// Each chosen card is copied to the first free slot before its own
							// slot is closed; the other order would shift another card onto that
							// reference first.
							handCards[ freeIndex() ] = handCards[ i2 ];
							arrangeHand( i2 );
						}

				}

				// The taken card follows them and is recorded in the first empty fixedCards slot.
				int freeIndex2 = freeIndex();
				handCards[ freeIndex2 ] = new Card( (byte)lastCard, true );
				handCards[ freeIndex2 ].group = (byte)meldCount;
				for ( int k2 = 0; k2 < 3; k2++ )
					if ( fixedCards[ k2 ].id == -1 )
					{
						fixedCards[ k2 ] = handCards[ freeIndex2 ];
						break;
					}

				clearSeatMarks();
				normalizeMelds();
			}
			// The taken card is added to the taker's row.
			meldSlots[ i ][ indexOfEmpty( meldSlots[ i ] ) ] = lastCard;
			clearPicks();
			return;
		}
		if ( playerOnTurn == GameMidlet.localPlayer.id )
		{
			GameCanvas.showMessage( "Kh\u00f4ng ph\u1ea3i l\u00e0 ph\u1ecfm." );
			enableEatAndReceiveButtons();
		}
	}

	/**
	 * Puts back any held card and asks the server for a card, clearing the buttons while waiting.
	 */
	private void finishRound()
	{
		returnCard();
		disableButtons();
		beginWait();
		ProtocolSender.getInstance().sendDrawRequest( roomId, tableId );
	}

	/**
	 * Starts the deal animation for cardId. The target is the first slot holding a fixed group's
	 * card, opened by shifting it and the rest right, or the first empty slot when no such card
	 * comes before it.
	 */
	public final void animateDeal( int cardId )
	{
		int k = 0;
		if ( k < 10 )
		{
			// insert the new card after the fixed meld groups
			while ( this.handCards[ k ].id != -1 )
			{
				if ( !this.isMeldEdge( this.handCards[ k ].group ) )
				{
					k++;
					continue;
				}
				for ( int k1 = 9; k1 > k; k1-- )
					this.handCards[ k1 ] = this.handCards[ k1 - 1 ];

				break;
			}
			dealIndex = k;
			dealing = true;
			dealingCard = new Card( (byte)cardId, true );
		}
	}

	/**
	 * Server reply when the player on turn adds card to a laid-down group. When accepted, the
	 * local player loses the card from the hand, searching only up to the first empty slot, and
	 * the card is inserted into the seat's laid-down row.
	 */
	public final void applyDrop( boolean discarded, byte card )
	{
		int i;
		if ( ( i = seatBy( playerOnTurn ) ) == -1 )
			return;
		if ( discarded )
		{
			if ( GameMidlet.localPlayer.id == playerOnTurn )
			{
				for ( int k = 0; k < 10; k++ )
				{
					if ( handCards[ k ].id == -1 )
						break;
					if ( card == handCards[ k ].id )
					{
						removeCard( k );
						break;
					}
				}

			}
			int adr = 0;
			int tempHand[] = new int[ 6 ];
			for ( int i1 = 0; i1 < 6; i1++ )
				tempHand[ i1 ] = -1;

			for ( int j1 = 0; j1 < seatHands[ i ].length; j1++ )
			{
				// At each -1 separator the collected group plus card is tested; when it forms a
				// run or set, card takes the separator's place and entries from there to slot 10
				// shift right by one, dropping slot 11.
				if ( seatHands[ i ][ j1 ] == -1 )
				{
					adr = 0;
					tempHand[ 5 ] = card;
					tempHand = sortInts( tempHand );
					if ( isRun( tempHand ) || isSet( tempHand ) )
					{
						for ( int k1 = 11; k1 > j1; k1-- )
							if ( k1 - 1 >= 0 )
								seatHands[ i ][ k1 ] = seatHands[ i ][ k1 - 1 ];

						seatHands[ i ][ j1 ] = card;
					}
					for ( int l1 = 0; l1 < 6; l1++ )
						tempHand[ l1 ] = -1;

				} else
				{
					tempHand[ adr ] = seatHands[ i ][ j1 ];
					adr++;
				}
			}

		}
	}

	/**
	 * First empty hand slot, or -1; while a card is held the cursor slot is skipped, since its gap
	 * belongs to that card.
	 */
	private int freeIndex()
	{
		for ( int k = 0; k < 10; k++ )
			if ( ( heldCard.id == -1 || k != cardOffset ) && handCards[ k ].id == -1 )
				return k;
		return -1;
	}

	/**
	 * Index of the first -1 entry, or -1 when there is none; with four slots a result of 3 means
	 * three are filled.
	 */
	private static int indexOfEmpty( int ids[] )
	{
		for ( int i = 0; i < ids.length; i++ )
			if ( ids[ i ] == -1 )
				return i;
		return -1;
	}

	/**
	 * After joining, the local player is not ready and the timer reads 0.
	 */
	public final void joinTable( byte room, byte table, int owner, int stakeAmount, Vector players )
	{
		super.joinTable( room, table, owner, stakeAmount, players );
		GameMidlet.localPlayer.ready = false;
		countdown = 0;
	}

	/**
	 * Sorts in place ascending with every -1 moved to the end and returns the same array; 7, -1, 3
	 * becomes 3, 7, -1.
	 */
	private static int[] sortInts( int ids[] )
	{
		for ( int k = 0; k < ids.length - 1; k++ )
		{
			for ( int k1 = k + 1; k1 < ids.length; k1++ )
			{
				if ( ids[ k1 ] == -1 )
					continue;
				int l = ids[ k ];
				if ( l > ids[ k1 ] || l == -1 )
				{
					ids[ k ] = ids[ k1 ];
					ids[ k1 ] = l;
				}
			}

		}

		return ids;
	}

	/**
	 * Same ordering as sortInts, by id, on Card entries.
	 */
	private static Card[] sortCards( Card cards[] )
	{
		for ( int k = 0; k < cards.length - 1; k++ )
		{
			for ( int k1 = k + 1; k1 < cards.length; k1++ )
			{
				if ( cards[ k1 ].id == -1 )
					continue;
				Card value = cards[ k ];
				if ( value.id > cards[ k1 ].id || value.id == -1 )
				{
					cards[ k ] = cards[ k1 ];
					cards[ k1 ] = value;
				}
			}

		}

		return cards;
	}

	/**
	 * True when at least three entries come before the first -1 and each next one has id / 4 one
	 * higher with the same id % 4; 0, 4, 8 passes while 0, 4 and 0, 5, 8 fail. Sorts the caller's
	 * array in place.
	 */
	private boolean isRun( int ids[] )
	{
		ids = sortInts( ids );
		int counter = 0;
		for ( int a = 0; a < ids.length - 1; a++ )
		{
			if ( ids[ a + 1 ] == -1 )
				break;
			if ( ids[ a ] - ids[ a + 1 ] == 0 )
				return false;
			if ( ids[ a + 1 ] / 4 - ids[ a ] / 4 != 1 || ids[ a ] % 4 - ids[ a + 1 ] % 4 != 0 )
				return false;
			counter++;
		}

		return counter > 1;
	}

	/**
	 * True when at least three entries before the first -1 share id / 4 and no two are equal; 8,
	 * 9, 10 passes. Also sorts the caller's array in place.
	 */
	private boolean isSet( int ids[] )
	{
		ids = sortInts( ids );
		int counter = 0;
		for ( int a = 0; a < ids.length - 1; a++ )
		{
			if ( ids[ a + 1 ] == -1 )
				break;
			if ( ids[ a ] / 4 - ids[ a + 1 ] / 4 != 0 )
				return false;
			if ( ids[ a ] - ids[ a + 1 ] == 0 )
				return false;
			counter++;
		}

		return counter > 1;
	}

	/**
	 * Rejoins a round in progress: the server's discard and taken-card arrays are adopted as they
	 * are, the local seat's rows are cleared, and roundRunning is set.
	 */
	public final void resumeRound( int ticks, int player, int discardSeat, int melds[][], int slots[][], int starSeat )
	{
		resetPhomState();
		roundRunning = true;
		clockUpdate();
		seatMelds = melds;
		meldSlots = slots;
		turnLength = ticks;
		playerOnTurn = player;
		activeSeat = discardSeat;
		fromSeat = starSeat;
		inGame = true;
		for ( int k1 = 0; k1 < 4; k1++ )
			seatMelds[ mySeatIndex ][ k1 ] = -1;

		for ( int l1 = 0; l1 < 3; l1++ )
			meldSlots[ mySeatIndex ][ l1 ] = -1;

		for ( int i2 = 0; i2 < seatHands.length; i2++ )
			seatHands[ mySeatIndex ][ i2 ] = -1;

		for ( int j2 = 0; j2 < revealedHands.length; j2++ )
			revealedHands[ mySeatIndex ][ j2 ] = -1;

		resetLayout();
		GameScreen.createBackground();
	}

	/**
	 * Checks and sends a take of the latest discard. Up to five raised cards plus lastCard must
	 * form a run, sent as kind 1, or a set, kind 0; each raised card must be allowed out of its
	 * group by validatePick; then the declaration goes out while the buttons wait.
	 */
	static void allowAutoEat( PhomTableScreen table )
	{
		table.returnCard();
		for ( int k = 0; k < table.eatCards.length; k++ )
			table.eatCards[ k ] = -1;

		int size = 0;
		for ( int i = 0; i < 10; i++ )
		{
			if ( table.selected[ i ] != 0 )
				continue;
			if ( size == 5 )
			{
				GameCanvas.showMessage( "B\u1ea1n ch\u1ecdn qu\u00e1 nhi\u1ec1u b\u00e0i." );
				return;
			}
			table.eatCards[ size ] = table.handCards[ i ].id;
			size++;
		}

		// Fewer than two raised cards cannot take.
		if ( size < 2 )
		{
			GameCanvas.showMessage( "N\u0103ng \u00edt nh\u1ea5t 2 l\u00e1 \u0111\u1ec3 \u0103n." );
			return;
		}
		int tempHand[] = new int[ 6 ];
		for ( int l = 0; l < 5; l++ )
			if ( table.eatCards[ l ] != -1 )
				tempHand[ l ] = table.eatCards[ l ];
			else
				tempHand[ l ] = -1;

		tempHand[ 5 ] = table.lastCard;
		size = -1;
		if ( table.isRun( tempHand ) )
			size = 1;
		if ( table.isSet( tempHand ) )
			size = 0;
		if ( size == -1 )
		{
			GameCanvas.showMessage( "Kh\u00f4ng ph\u1ea3i l\u00e0 ph\u1ecfm." );
			return;
		}
		for ( int j = 0; j < tempHand.length; j++ )
		{
			if ( tempHand[ j ] == -1 )
				continue;
			int k1 = 0;
			do
			{
				if ( k1 >= 10 )
					break;
				if ( tempHand[ j ] != table.handCards[ k1 ].id )
				{
					k1++;
					continue;
				}
				// lastCard is not in the hand, so its search just runs out; validatePick may also
				// relabel groups here.
				if ( table.validatePick( k1 ) )
					break;
				GameCanvas.showMessage( "Kh\u00f4ng ph\u1ea3i l\u00e0 ph\u1ecfm." );
				return;
			} while ( true );
		}

		table.disableButtons();
		beginWait();
		ProtocolSender.getInstance().sendDeclaration( roomId, tableId, table.eatCards, (byte)size );
	}

	/**
	 * Drawing instead of taking goes through finishRound.
	 */
	static void receiveCard( PhomTableScreen table )
	{
		table.finishRound();
	}
}
