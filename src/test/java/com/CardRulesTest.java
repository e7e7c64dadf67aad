package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import main.Game;

/**
 * The Tiến lên judgements of CardRules: hand types, what beats what (chops included), the instant
 * wins on the deal and "Chọn nhanh". Cards: rank * 4 + suit, rank 0 = 3 ... 11 = A, 12 = 2, suit 0 = ♠.
 */
public class CardRulesTest {
	@BeforeClass
	public static void device() throws Exception {
		// the card table screen is built with the game's canvas and images
		Game.start("demo:demo");
	}

	static byte[] cards(int... ids) {
		byte[] b = new byte[ids.length];
		for (int i = 0; i < ids.length; i++) {
			b[i] = (byte) ids[i];
		}
		return b;
	}

	static int type(int... ids) {
		return CardRules.getHandType(cards(ids));
	}

	static boolean beats(int[] hand, int[] last) {
		return CardRules.canBeat(cards(hand), (byte) type(hand), cards(last), (byte) type(last));
	}

	@Test
	public void handTypes() {
		assertEquals(0, type(12)); // "Cóc"
		assertEquals(2, type(12, 15)); // "Đôi"
		assertEquals(3, type(12, 13, 15)); // "Ba lá"
		assertEquals(1, type(0, 5, 10)); // "Sảnh" 3-4-5, any suits
		assertEquals(1, type(32, 36, 40, 44)); // J-Q-K-A
		assertEquals(6, type(20, 21, 22, 23)); // "Tứ quý"
		assertEquals(4, type(4, 5, 8, 11, 12, 14)); // "Ba đôi thông" 4-5-6
		assertEquals(5, type(4, 5, 8, 11, 12, 14, 17, 19)); // "Bốn đôi thông"
		assertEquals(-1, type(12, 16)); // two ranks
		assertEquals(-1, type(0, 4, 12)); // 3-4-6
		assertEquals(-1, type(0, 4, 5, 8)); // a rank twice in a straight
		assertEquals(-1, type(40, 44, 48)); // no 2 in a straight: K-A-2
		assertEquals(-1, type(40, 41, 44, 45, 48, 49)); // nor in a run of pairs: KK-AA-22
	}

	@Test
	public void whatBeatsWhat() {
		// singles and pairs by the higher top card, the suit deciding within a rank
		assertTrue(beats(new int[] {13}, new int[] {12}));
		assertFalse(beats(new int[] {12}, new int[] {13}));
		assertTrue(beats(new int[] {16, 19}, new int[] {17, 18}));
		assertFalse(beats(new int[] {12, 13}, new int[] {17, 18}));
		// straights only by a straight as long, with a higher top card
		assertTrue(beats(new int[] {1, 5, 11}, new int[] {0, 4, 8}));
		assertFalse(beats(new int[] {1, 5, 11, 12}, new int[] {0, 4, 8}));
		assertFalse(beats(new int[] {0, 4, 8}, new int[] {1, 5, 11}));
		// a triple by a higher triple, not by another type
		assertTrue(beats(new int[] {20, 21, 22}, new int[] {12, 13, 14}));
		assertFalse(beats(new int[] {20, 21, 22, 23}, new int[] {12, 13, 14}));
		// a single 2 is chopped by a run of three pairs or four of a kind; a single card does not
		assertTrue(beats(new int[] {4, 5, 8, 9, 12, 13}, new int[] {51}));
		assertTrue(beats(new int[] {0, 1, 2, 3}, new int[] {48}));
		assertFalse(beats(new int[] {44}, new int[] {48}));
		// a pair of 2s only by four of a kind or four pairs
		assertFalse(beats(new int[] {4, 5, 8, 9, 12, 13}, new int[] {48, 49}));
		assertTrue(beats(new int[] {0, 1, 2, 3}, new int[] {48, 49}));
		assertTrue(beats(new int[] {0, 1, 4, 5, 8, 9, 12, 13}, new int[] {48, 49}));
		// three pairs by higher three pairs or four of a kind; four of a kind by four pairs
		assertTrue(beats(new int[] {8, 9, 12, 13, 16, 17}, new int[] {4, 5, 8, 10, 12, 14}));
		assertTrue(beats(new int[] {0, 1, 2, 3}, new int[] {36, 37, 40, 41, 44, 45}));
		assertFalse(beats(new int[] {0, 1, 2, 3}, new int[] {4, 5, 6, 7}));
		assertTrue(beats(new int[] {0, 1, 4, 5, 8, 9, 12, 13}, new int[] {40, 41, 42, 43}));
		// an empty table takes any hand
		assertTrue(CardRules.canBeat(cards(0, 4, 8), (byte) 1, new byte[0], (byte) -1));
	}

	static Vector deal(int... ids) {
		Vector hand = new Vector();
		for (int i = 0; i < ids.length; i++) {
			hand.addElement(new Card((byte) ids[i]));
		}
		return hand;
	}

	@Test
	public void instantWins() {
		// four 2s; four 3s only while the opening rule holds (first game of the table)
		assertTrue(CardRules.isSpecialHand(deal(0, 5, 9, 13, 17, 21, 25, 29, 33, 48, 49, 50, 51), false));
		assertTrue(CardRules.isSpecialHand(deal(0, 1, 2, 3, 17, 21, 25, 29, 33, 37, 41, 45, 50), true));
		assertFalse(CardRules.isSpecialHand(deal(0, 1, 2, 3, 17, 21, 25, 29, 33, 37, 41, 45, 50), false));
		// the dragon straight 3 to A
		assertTrue(CardRules.isSpecialHand(deal(0, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 45, 50), false));
		// six pairs (a triple counts once)
		assertTrue(CardRules.isSpecialHand(deal(0, 1, 2, 8, 9, 20, 21, 28, 29, 36, 37, 44, 45), false));
		// five pairs in a row, 5 to 9
		assertTrue(CardRules.isSpecialHand(deal(1, 8, 9, 12, 13, 16, 17, 20, 21, 24, 25, 40, 49), false));
		// the deal of the hall test: nothing
		assertFalse(CardRules.isSpecialHand(deal(0, 5, 9, 13, 17, 21, 25, 29, 33, 37, 41, 49, 50), true));
	}

	static byte[] quick(CardTableScreen table, int... onTable) {
		CardRules.quickSelect(cards(onTable), table);
		return table.getSelectedCards();
	}

	@Test
	public void quickSelect() {
		CardTableScreen table = CardTableScreen.getInstance();
		// on an empty table the lowest single; each press the next one up
		table.handCards = deal(4, 9, 12, 13, 16, 17, 20, 21, 33, 40, 41, 50);
		assertArrayEquals(cards(4), quick(table));
		assertArrayEquals(cards(9), quick(table));
		// the smallest that beats the table, then the next one
		assertArrayEquals(cards(13), quick(table, 12));
		assertArrayEquals(cards(16), quick(table, 12));
		assertArrayEquals(cards(40, 41), quick(table, 33, 34));
		table.handCards = deal(4, 9, 12, 13, 16, 17, 20, 21, 33, 40, 41, 50);
		assertArrayEquals(cards(4, 9, 12), quick(table, 0, 5, 8));
		// a single 2 is chopped by three pairs; pressed again, nothing that loses to the 2 is offered
		table.handCards = deal(4, 9, 12, 13, 16, 17, 20, 21, 33, 40, 41, 50);
		assertArrayEquals(cards(12, 13, 16, 17, 20, 21), quick(table, 48));
		assertArrayEquals(cards(50), quick(table, 48));
		// a pair of 2s by four pairs; pressed again, no lower pair
		table.handCards = deal(4, 5, 8, 9, 12, 13, 16, 17, 33, 40, 41);
		assertArrayEquals(cards(4, 5, 8, 9, 12, 13, 16, 17), quick(table, 48, 49));
		assertArrayEquals(cards(), quick(table, 48, 49));
	}
}
