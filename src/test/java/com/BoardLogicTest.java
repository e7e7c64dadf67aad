package com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The Cờ tướng rules BoardView asks of BoardLogic before a move is made or sent: which moves the
 * pieces may make, that no move may leave the own king in check, check ("Chiếu tướng"), the end of
 * the game (no move left) and repetitions. Cells are given as column 0..8 from red's left and row
 * 0..9 from the top (black's back rank); positions as rows from the top, red upper case.
 */
public class BoardLogicTest {
	static int cell(int col, int row) {
		return BoardLogic.indexAt(col + 3, row + 3);
	}

	static int move(int col, int row, int toCol, int toRow) {
		return BoardLogic.pack(cell(col, row), cell(toCol, toRow));
	}

	static BoardLogic position(String rows) {
		BoardLogic b = new BoardLogic();
		b.load(rows);
		return b;
	}

	/** Makes each move, which must be one the side to move may make. */
	static void play(BoardLogic b, int[] moves) {
		for (int i = 0; i < moves.length; i++) {
			assertTrue("move " + i, b.isValidMove(moves[i]) && b.canMove(moves[i]));
		}
	}

	@Test
	public void thePiecesMoveByTheirRules() {
		BoardLogic b = position(BoardLogic.presets[0]);
		assertEquals(0, b.sideToMove);
		// horse: one straight and one diagonal step, unless a piece stands on its leg
		assertTrue(b.isValidMove(move(1, 9, 2, 7)));
		assertTrue(b.isValidMove(move(1, 9, 0, 7)));
		assertFalse(b.isValidMove(move(1, 9, 3, 8)));
		assertFalse(b.isValidMove(move(1, 9, 1, 7)));
		// elephant: two diagonal steps; advisor: one, in the palace; king: one straight, in the palace
		assertTrue(b.isValidMove(move(2, 9, 4, 7)));
		assertFalse(b.isValidMove(move(2, 9, 2, 7)));
		assertTrue(b.isValidMove(move(3, 9, 4, 8)));
		assertFalse(b.isValidMove(move(3, 9, 3, 8)));
		assertTrue(b.isValidMove(move(4, 9, 4, 8)));
		assertFalse(b.isValidMove(move(4, 9, 5, 8)));
		// chariot: along a free line, not through or onto its own pieces
		assertTrue(b.isValidMove(move(0, 9, 0, 7)));
		assertFalse(b.isValidMove(move(0, 9, 0, 5)));
		assertFalse(b.isValidMove(move(0, 9, 1, 9)));
		// cannon: slides on a free line; takes only over exactly one piece
		assertTrue(b.isValidMove(move(1, 7, 4, 7)));
		assertTrue(b.isValidMove(move(1, 7, 1, 3)));
		assertTrue(b.isValidMove(move(1, 7, 1, 0)));
		assertFalse(b.isValidMove(move(1, 7, 1, 2)));
		assertFalse(b.isValidMove(move(1, 7, 1, 1)));
		// pawn: forward only on its own side of the river
		assertTrue(b.isValidMove(move(0, 6, 0, 5)));
		assertFalse(b.isValidMove(move(0, 6, 1, 6)));
		assertFalse(b.isValidMove(move(0, 6, 0, 7)));
		// only the side to move, and nothing off the board
		assertFalse(b.isValidMove(move(0, 3, 0, 4)));
		assertFalse(b.isValidMove(BoardLogic.pack(cell(0, 9), cell(0, 9) - 1)));

		// across the river: the pawn steps sideways too, never back; the elephant may not cross; the
		// advisor and the king stay in the palace; the horse's leg counts in the long direction
		b = position("3k5/9/9/9/2P6/2B6/9/3A5/9/4K2N1 w");
		assertTrue(b.isValidMove(move(2, 4, 1, 4)));
		assertTrue(b.isValidMove(move(2, 4, 2, 3)));
		assertFalse(b.isValidMove(move(2, 4, 2, 5)));
		assertFalse(b.isValidMove(move(2, 5, 4, 3)));
		assertTrue(b.isValidMove(move(2, 5, 0, 7)));
		assertFalse(b.isValidMove(move(3, 7, 2, 6)));
		assertTrue(b.isValidMove(move(3, 7, 4, 8)));
		assertFalse(b.isValidMove(move(4, 9, 4, 6)));
		assertTrue(b.isValidMove(move(4, 9, 3, 9)));
		assertTrue(b.isValidMove(move(7, 9, 5, 8)));
		assertTrue(b.isValidMove(move(7, 9, 6, 7)));
	}

	@Test
	public void noMoveMayLeaveTheOwnKingInCheck() {
		// the red chariot stands between its king and the black chariot: it may move along the file only
		BoardLogic b = position("3k5/4r4/9/9/9/4R4/9/9/9/4K4 w");
		assertTrue(b.isValidMove(move(4, 5, 0, 5)));
		byte[] before = (byte[]) b.cells.clone();
		assertFalse(b.canMove(move(4, 5, 0, 5)));
		assertArrayEquals(before, b.cells);
		assertEquals(0, b.sideToMove);
		assertTrue(b.canMove(move(4, 5, 4, 2)));
		assertEquals(1, b.sideToMove);

		// the two kings may not face each other on an open file
		b = position("4k4/9/9/9/9/4N4/9/9/9/4K4 w");
		assertTrue(b.isValidMove(move(4, 5, 2, 4)));
		assertFalse(b.canMove(move(4, 5, 2, 4)));
		assertTrue(b.canMove(move(4, 9, 3, 9)));
		b = position("4k4/9/9/9/9/9/9/9/9/3K5 w");
		assertFalse(b.canMove(move(3, 9, 4, 9)));
		// nor step onto a cell the other side holds
		b = position("5k3/9/9/9/9/9/9/9/5r3/4K4 w");
		assertFalse(b.canMove(move(4, 9, 4, 8)));
		assertTrue(b.canMove(move(4, 9, 3, 9)));
	}

	@Test
	public void checkAndTheEndOfTheGame() {
		BoardLogic b = position(BoardLogic.presets[0]);
		assertFalse(b.isInCheck());
		assertFalse(b.isFinished());
		// the red cannon takes the elephant behind the advisor while the other advisor blocks the king
		play(b, new int[] {move(1, 7, 1, 4), move(0, 0, 0, 1), move(1, 4, 2, 4), move(5, 0, 4, 1)});
		assertFalse(b.isInCheck());
		play(b, new int[] {move(2, 4, 2, 0)});
		assertTrue(b.isInCheck());
		assertTrue(b.isFinished());

		// a check the king can step out of
		b = position("4k4/9/9/9/9/9/9/9/9/R2K5 w");
		play(b, new int[] {move(0, 9, 0, 0)});
		assertTrue(b.isInCheck());
		assertFalse(b.isFinished());
		// no move left without being in check loses too
		b = position("4k4/3P1P3/9/9/9/9/9/9/9/3K5 b");
		assertFalse(b.isInCheck());
		assertTrue(b.isFinished());
	}

	@Test
	public void repetitionsAndCaptures() {
		// the same position the third time, nobody checking: findMove finds it, worth a draw
		BoardLogic b = position("3k4r/9/9/9/9/9/9/9/9/R3K4 w");
		int[] back = {move(0, 9, 0, 8), move(8, 0, 8, 1), move(0, 8, 0, 9), move(8, 1, 8, 0)};
		play(b, back);
		assertEquals(0, b.findMove(3));
		play(b, back);
		int repetition = b.findMove(3);
		assertTrue(repetition > 0);
		assertEquals(0, b.evaluate(repetition));

		// red checks with every move: the third time, the side to move (black) wins it
		b = position("9/4k4/R8/9/9/9/9/9/9/3K5 w");
		play(b, new int[] {move(0, 2, 0, 1)});
		int[] checks = {move(4, 1, 4, 0), move(0, 1, 0, 0), move(4, 0, 4, 1), move(0, 0, 0, 1)};
		play(b, checks);
		assertEquals(0, b.findMove(3));
		play(b, checks);
		assertTrue(b.isInCheck());
		assertTrue(b.evaluate(b.findMove(3)) > 9800);

		// after a capture the count of moves and the history start again
		b = position(BoardLogic.presets[0]);
		play(b, new int[] {move(0, 6, 0, 5), move(0, 3, 0, 4)});
		assertEquals(2, b.turns);
		play(b, new int[] {move(0, 5, 0, 4)});
		b.clearFlags();
		assertEquals(0, b.turns);
		assertEquals(0, b.findMove(2));
	}
}
