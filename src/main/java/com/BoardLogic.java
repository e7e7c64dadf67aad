package com;

/**
 * Cờ tướng position and rules, as BoardView reads them.
 * The 9x10 board sits in a 16x16 cell array with a 3-cell border: columns 3..11, rows 3..12,
 * cell = column + 16 * row. Red (sideToMove 0, moves first) starts on rows 10..12 at the bottom, black
 * (sideToMove 1) on rows 3..5; the river runs between rows 7 and 8.
 * A piece code is the side tag (8 red, 16 black) + 1 + the type: 0 king, 1 advisor, 2 elephant,
 * 3 horse, 4 chariot, 5 cannon, 6 pawn. So red is 9..15 and black 17..23, which BoardView draws as
 * frames code - 9 and code - 10. A move is packed as from-cell + 256 * to-cell.
 */
public final class BoardLogic {
   /**
    * Start positions, row by row from the top (black) side, red letters upper case, then the side
    * to move. presets[0] is the normal opening, red to move.
    */
   public static final String[] presets = new String[]{"rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w"};
   /**
    * Letters of the piece types 0..6 in the presets.
    */
   private static final String pieceLetters = "KABNRCP";
   /**
    * Value of a repetition for the side that gave check with every move of it: that side loses.
    * Beyond the -9800 that BoardView reads as a lost game.
    */
   private static final int banValue = 9900;
   public byte[] cells = new byte[256];
   /**
    * Side to move: 0 red, 1 black.
    */
   public int sideToMove;
   /**
    * Moves made since the start or the last capture. BoardView ends the game as a draw at 100.
    */
   public int turns;
   /**
    * Two hash values of each position since the start or the last capture, indexed by turns, and
    * whether the side to move stood in check there (the move into it gave check).
    */
   private int[] keys = new int[128];
   private int[] locks = new int[128];
   private boolean[] checks = new boolean[128];

   public final void load(String preset) {
      for(int index = 0; index < 256; ++index) {
         this.cells[index] = 0;
      }

      int col = 3;
      int row = 3;
      int i;
      for(i = 0; i < preset.length(); ++i) {
         char c = preset.charAt(i);
         if (c == ' ') {
            break;
         }

         if (c == '/') {
            col = 3;
            ++row;
         } else if (c >= '1' && c <= '9') {
            col += c - '0';
         } else {
            int type = pieceLetters.indexOf(Character.toUpperCase(c));
            this.cells[indexAt(col, row)] = (byte)((Character.isUpperCase(c) ? 8 : 16) + 1 + type);
            ++col;
         }
      }

      this.sideToMove = i + 1 < preset.length() && preset.charAt(i + 1) == 'b' ? 1 : 0;
      this.turns = 0;
      this.record();
   }

   public static int firstCell(int move) {
      return move & 255;
   }

   public static int secondCell(int move) {
      return move >> 8;
   }

   public static int pack(int fromCell, int toCell) {
      return fromCell + (toCell << 8);
   }

   /**
    * The same cell seen from the other side of the board (rotated half a turn).
    */
   public static int flipIndex(int cell) {
      return 254 - cell;
   }

   public static int cellColumn(int cell) {
      return cell & 15;
   }

   public static int cellRow(int cell) {
      return cell >> 4;
   }

   public static int indexAt(int col, int row) {
      return col + (row << 4);
   }

   public static boolean isValidCell(int cell) {
      int col = cellColumn(cell);
      int row = cellRow(cell);
      return col >= 3 && col <= 11 && row >= 3 && row <= 12;
   }

   /**
    * Tag bit of a side's pieces: 8 for red (0), 16 for black (1).
    */
   public static int mask(int side) {
      return 8 + (side << 3);
   }

   /**
    * True when the piece of the side to move on the from-cell may go to the to-cell by its own
    * rule. It does not test whether the move leaves the own king in check; canMove does.
    */
   public final boolean isValidMove(int move) {
      int from = firstCell(move);
      int to = secondCell(move);
      int side = mask(this.sideToMove);
      return isValidCell(from) && isValidCell(to) && (this.cells[from] & side) != 0 && (this.cells[to] & side) == 0 && this.canReach(from, to);
   }

   /**
    * Makes the move and passes the turn. A move that leaves the own king in check (or facing the
    * other king) is taken back and gives false.
    */
   public final boolean canMove(int move) {
      int from = firstCell(move);
      int to = secondCell(move);
      byte captured = this.cells[to];
      this.cells[to] = this.cells[from];
      this.cells[from] = 0;
      if (this.inCheck(this.sideToMove)) {
         this.cells[from] = this.cells[to];
         this.cells[to] = captured;
         return false;
      }

      this.sideToMove = 1 - this.sideToMove;
      ++this.turns;
      this.record();
      return true;
   }

   /**
    * Called after a capture: no earlier position can come back, so the history for repetitions
    * and the move count restart from the current position.
    */
   public final void clearFlags() {
      this.keys[0] = this.keys[this.turns];
      this.locks[0] = this.locks[this.turns];
      this.checks[0] = this.checks[this.turns];
      this.turns = 0;
   }

   /**
    * True when the side to move is in check.
    */
   public final boolean isInCheck() {
      return this.inCheck(this.sideToMove);
   }

   /**
    * True when the side to move has no legal move (mated or stalemated, both lost).
    */
   public final boolean isFinished() {
      int side = mask(this.sideToMove);
      for(int from = 0; from < 256; ++from) {
         if ((this.cells[from] & side) != 0) {
            for(int to = 0; to < 256; ++to) {
               int move = pack(from, to);
               if (this.isValidMove(move) && this.isLegal(move)) {
                  return false;
               }
            }
         }
      }

      return true;
   }

   /**
    * Looks for a repetition: gives 0 unless the current position stands for the count-th time
    * (the same side to move, no capture in between). Otherwise 1, plus 2 when the side to move gave
    * check with each of its moves since then, plus 4 when the other side did.
    */
   public final int findMove(int count) {
      boolean selfChecks = true;
      boolean otherChecks = true;
      int found = 1;
      for(int i = this.turns; i > 0; --i) {
         // The move into position i was made by the other side when turns - i is even.
         if ((this.turns - i) % 2 == 0) {
            otherChecks = otherChecks && this.checks[i];
         } else {
            selfChecks = selfChecks && this.checks[i];
            if (this.keys[i - 1] == this.keys[this.turns] && this.locks[i - 1] == this.locks[this.turns]) {
               ++found;
               if (found == count) {
                  return 1 + (selfChecks ? 2 : 0) + (otherChecks ? 4 : 0);
               }
            }
         }
      }

      return 0;
   }

   /**
    * Value of a repetition found by findMove for the side to move: the side that gave check all
    * along loses; otherwise (or when both did) it is a draw, 0.
    */
   public final int evaluate(int repetition) {
      int value = 0;
      if ((repetition & 2) != 0) {
         value -= banValue;
      }

      if ((repetition & 4) != 0) {
         value += banValue;
      }

      return value;
   }

   /**
    * Stores the current position at index turns, growing the history when it is full.
    */
   private void record() {
      if (this.turns == this.keys.length) {
         int[] newKeys = new int[this.turns * 2];
         int[] newLocks = new int[this.turns * 2];
         boolean[] newChecks = new boolean[this.turns * 2];
         System.arraycopy(this.keys, 0, newKeys, 0, this.turns);
         System.arraycopy(this.locks, 0, newLocks, 0, this.turns);
         System.arraycopy(this.checks, 0, newChecks, 0, this.turns);
         this.keys = newKeys;
         this.locks = newLocks;
         this.checks = newChecks;
      }

      int key = this.sideToMove;
      int lock = -2128831035 ^ this.sideToMove;
      for(int index = 0; index < 256; ++index) {
         key = key * 31 + this.cells[index];
         lock = (lock ^ this.cells[index]) * 16777619;
      }

      this.keys[this.turns] = key;
      this.locks[this.turns] = lock;
      this.checks[this.turns] = this.inCheck(this.sideToMove);
   }

   /**
    * Tries the move and takes it back: true when it does not leave the own king in check.
    */
   private boolean isLegal(int move) {
      int from = firstCell(move);
      int to = secondCell(move);
      byte captured = this.cells[to];
      this.cells[to] = this.cells[from];
      this.cells[from] = 0;
      boolean legal = !this.inCheck(this.sideToMove);
      this.cells[from] = this.cells[to];
      this.cells[to] = captured;
      return legal;
   }

   /**
    * True when a piece of the other side could take the king of the given side, counting two kings
    * that face each other on a clear column.
    */
   private boolean inCheck(int side) {
      int king = mask(side) + 1;
      int kingCell = -1;
      for(int index = 0; index < 256; ++index) {
         if (this.cells[index] == king) {
            kingCell = index;
            break;
         }
      }

      if (kingCell < 0) {
         return false;
      }

      int other = mask(1 - side);
      for(int index = 0; index < 256; ++index) {
         if ((this.cells[index] & other) != 0 && this.canReach(index, kingCell)) {
            return true;
         }
      }

      return false;
   }

   /**
    * The moving rule of the piece on the from-cell, for a to-cell on the board that does not hold
    * a piece of its own side.
    */
   private boolean canReach(int from, int to) {
      int piece = this.cells[from];
      int tag = piece & 24;
      int target = this.cells[to];
      int dc = cellColumn(to) - cellColumn(from);
      int dr = cellRow(to) - cellRow(from);
      int adc = Math.abs(dc);
      int adr = Math.abs(dr);
      switch((piece & 7) - 1) {
      case 0:
         // The king steps one cell along a line inside its palace; it also "reaches" the other
         // king straight along a clear column, which makes facing kings a check.
         if (dc == 0 && target == 24 - tag + 1 && this.countBetween(from, to) == 0) {
            return true;
         }

         return inPalace(to, tag) && adc + adr == 1;
      case 1:
         // The advisor steps one cell diagonally inside its palace.
         return inPalace(to, tag) && adc == 1 && adr == 1;
      case 2:
         // The elephant goes two cells diagonally, stays on its side of the river, and is
         // stopped by a piece on the cell between (its eye).
         return adc == 2 && adr == 2 && inOwnHalf(to, tag) && this.cells[(from + to) / 2] == 0;
      case 3:
         // The horse goes one cell straight then one diagonally outward; a piece next to it in
         // the straight direction (its leg) stops it.
         if (adc == 1 && adr == 2) {
            return this.cells[from + (dr / 2 << 4)] == 0;
         }

         if (adc == 2 && adr == 1) {
            return this.cells[from + dc / 2] == 0;
         }

         return false;
      case 4:
         // The chariot slides along a line over empty cells.
         return this.countBetween(from, to) == 0;
      case 5:
         // The cannon slides like the chariot, but takes only by jumping exactly one piece (its
         // screen).
         return this.countBetween(from, to) == (target == 0 ? 0 : 1);
      case 6:
         // The pawn steps forward (up for red); after crossing the river it may also step
         // sideways. It never goes back.
         if (dc == 0 && dr == (tag == 8 ? -1 : 1)) {
            return true;
         }

         return dr == 0 && adc == 1 && !inOwnHalf(from, tag);
      default:
         return false;
      }
   }

   /**
    * Pieces strictly between two different cells of one row or column; -1 when they are not on
    * one line.
    */
   private int countBetween(int from, int to) {
      int step;
      if (cellRow(from) == cellRow(to) && from != to) {
         step = to > from ? 1 : -1;
      } else {
         if (cellColumn(from) != cellColumn(to) || from == to) {
            return -1;
         }

         step = to > from ? 16 : -16;
      }

      int count = 0;
      for(int cell = from + step; cell != to; cell += step) {
         if (this.cells[cell] != 0) {
            ++count;
         }
      }

      return count;
   }

   /**
    * The palace: columns 6..8, rows 10..12 for red (tag 8), rows 3..5 for black.
    */
   private static boolean inPalace(int cell, int tag) {
      int col = cellColumn(cell);
      int row = cellRow(cell);
      if (col < 6 || col > 8) {
         return false;
      }

      return tag == 8 ? row >= 10 && row <= 12 : row >= 3 && row <= 5;
   }

   /**
    * The side's own half of the board, before the river: rows 8..12 for red, 3..7 for black.
    */
   private static boolean inOwnHalf(int cell, int tag) {
      int row = cellRow(cell);
      return tag == 8 ? row >= 8 : row <= 7;
   }
}
