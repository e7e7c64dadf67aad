/*
 * Draws a board of 9 columns by 10 rows on a MIDP Graphics and turns key presses and taps into
 * moves, with BoardLogic holding the position and judging moves. initBoard sizes the layout to the
 * screen. paint draws each frame and slides a piece between cells while a move is in motion.
 * handleKeys moves the cursor and calls tryMove for moves made here, while playMove applies a move
 * given as two cells, the form kept in moveBuffer. The state field drives the flow: 0 before
 * sizing, 1 while input is accepted, 2 while the board is frozen on the displayCells copy with
 * input blocked, and 3 once checkEnd ends the game.
 */
package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class BoardView {
   private Image boardImage;
   private BoardLogic logic;
   /**
    * Cursor position in screen columns 0-8 and rows 0-9; the matching cell index is indexAt(col +
    * 3, row + 3), mirrored when flipped.
    */
   private int cursorCol;
   private int cursorRow;
   /**
    * Board index of the own piece picked by tryMove; 0 means nothing is picked.
    */
   private int selectedCell;
   /**
    * Packed from/to move last played, which paint marks and animates; 0 means none.
    */
   private int pendingMove;
   public volatile int state;
   /**
    * Guards the resource load and layout so they run once per instance.
    */
   public boolean started;
   /**
    * Pixel size of one cell, 26, 18 or 13 once initBoard has run.
    */
   private int cellSize;
   private int boardWidth;
   private int boardHeight;
   /**
    * Pixel corner of the first board cell, which is column 3 and row 3 in BoardLogic indices.
    */
   private int originX;
   private int originY;
   private TileImage pieceSprites;
   private Image shadowImage;
   private Image pointerImage;
   /**
    * Counter cycling 0-5 that makes the cursor pointer bob.
    */
   private short animFrame;
   /**
    * Copy of logic.cells: the board before the move during a slide, and the frozen board in state
    * 2.
    */
   private byte[] displayCells;
   /**
    * Top-left pixel of the sliding piece; -1 until the first slide frame sets it to the start
    * cell.
    */
   private int animX;
   private int animY;
   private boolean moving;
   /**
    * -999 when idle; 2, 4 or 6 after a move made through tryMove, which makes paint snapshot the
    * board once the slide ends.
    */
   private int moveStatus;
   /**
    * Pixels by which every board drawing is shifted down.
    */
   private int topOffset = 7;
   /**
    * When true, every cell index goes through flipIndex before drawing or hit-testing, so the
    * board is shown from the other side.
    */
   public static boolean flipped = false;
   /**
    * Set by playMove; while it is false, paint holds a moving piece on its start cell instead of
    * sliding it.
    */
   public static boolean dragging = false;
   public static boolean gameOver = false;
   /**
    * Two bytes, from-cell then to-cell, cast to byte; a cell above 127 becomes negative, which
    * playMove undoes.
    */
   public byte[] moveBuffer = null;

   public BoardView() {
      this.moveStatus = -999;
      this.moving = false;
      dragging = false;
      flipped = false;
      gameOver = false;
      this.animY = -1;
      this.animX = -1;
      this.cursorCol = 0;
      // The cursor starts in the bottom row, column 0.
      this.cursorRow = 9;
      this.displayCells = new byte[256];
      this.animFrame = 0;
      this.logic = new BoardLogic();
      this.logic = new BoardLogic();
      this.state = 0;
      this.started = false;
      this.logic.load(BoardLogic.presets[0]);
      // Only the pointer image is needed before sizing, and the archive is disposed right after.
      ResourceArchive.load("/img.av");
      this.pointerImage = ResourceArchive.getImage("pointer");
      ResourceArchive.dispose();
   }

   public final void initBoard() {
      // The body runs only while state is 0, so every later call returns at once.
      if (this.state == 0) {
         System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
         this.state = 1;
         this.boardWidth = GameCanvas.screenWidth;
         // 30 px of screen height are kept off the board area.
         this.boardHeight = GameCanvas.screenHeight - 30;
         if (!this.started) {
            this.started = true;
            ResourceArchive.load("/img.av");
            // Largest cell that fits 9 columns and 10 rows, snapped down to 26, 18 or 13 with
            // sprite sets of 22, 18 or 12 px; a 240 x 320 screen gives min(240 / 9, 290 / 10) =
            // min(26, 29) = 26.
            this.cellSize = Math.min(this.boardWidth / 9, this.boardHeight / 10);
            byte imageSize = 0;
            if (this.cellSize >= 26) {
               this.cellSize = 26;
               imageSize = 1;
               this.pieceSprites = new TileImage(ResourceArchive.getImage("pieces1"), 22, 22);
            } else if (this.cellSize >= 18) {
               this.cellSize = 18;
               imageSize = 2;
               this.pieceSprites = new TileImage(ResourceArchive.getImage("pieces2"), 18, 18);
            } else {
               this.cellSize = 13;
               imageSize = 3;
               this.pieceSprites = new TileImage(ResourceArchive.getImage("pieces3"), 12, 12);
            }

            this.shadowImage = ResourceArchive.getImage(("shadow" + imageSize));
            this.boardImage = ResourceArchive.getImage(("board" + imageSize));
            ResourceArchive.dispose();
            int boardW = this.cellSize * 9;
            int boardH = this.cellSize * 10;
            // Centres the board; for the 240 x 320 example, originX = (240 - 234) / 2 = 3 and
            // originY = (290 - 260) / 2 = 15.
            this.originX = (this.boardWidth - boardW) / 2;
            this.originY = (this.boardHeight - boardH) / 2;
         }

         // True when sideToMove is nonzero and the board is unflipped, or sideToMove is zero and it is
         // flipped. Snapshotting sets state 2, which blocks tryMove from keys and taps.
         if (this.logic.sideToMove != 0 ? !flipped : flipped) {
            this.snapshotBoard();
            return;
         }
      }

   }

   public final void paint(Graphics g) {
      // A move that came before the board's first paint slides on a board that is sized first.
      this.initBoard();
      // Three paths follow: hold or slide a moving piece, snapshot after a move made through
      // tryMove, then the normal draw.
      if (this.moving) {
         if (!dragging) {
            // Moving piece is held on its start cell over the board snapshot
            int fromCell = BoardLogic.firstCell(this.pendingMove);
            // Cell as shown on screen; cellColumn and cellRow minus 3 give the on-board column and
            // row.
            int cell = flipped ? BoardLogic.flipIndex(fromCell) : fromCell;
            int pieceX = this.originX + (BoardLogic.cellColumn(cell) - 3) * this.cellSize;
            int pieceY = this.originY + (BoardLogic.cellRow(cell) - 3) * this.cellSize;
            int offsetX = 0;
            int offsetY = 0;
            // The board image sits 8 px right and down of the origin, or 4 px on screens up to 200
            // px wide; anchor 20 is TOP|LEFT.
            if (GameCanvas.screenWidth > 200) {
               offsetX = 8;
               offsetY = 8;
            } else {
               offsetX = 4;
               offsetY = 4;
            }

            g.drawImage(this.boardImage, this.originX + offsetX, this.originY + offsetY + this.topOffset, 20);

            // Pieces come from the displayCells copy, and the start cell is skipped so the moving
            // piece is not drawn twice.
            for(int index = 0; index < 256; ++index) {
               byte piece;
               if (BoardLogic.isValidCell(index) && index != fromCell && (piece = this.displayCells[index]) > 0) {
                  // Values 9-15 map to sprite frames 0-6 and values above 16 to frame 7 onward (17
                  // gives 7); other values draw nothing.
                  if (piece > 8 && piece < 16) {
                     this.drawPiece(piece - 9, index, g);
                  }

                  if (piece > 16) {
                     this.drawPiece(piece - 10, index, g);
                  }
               }
            }

            int frame = this.displayCells[fromCell];
            if (frame > 0) {
               if (frame > 8 && frame < 16) {
                  frame -= 9;
               }

               if (frame > 16) {
                  frame -= 10;
               }
            }

            this.pieceSprites.drawFrame(frame, pieceX + 1, pieceY + 1 + this.topOffset, 0, g);
            // Returns with moving still set, so this held frame repeats on every paint until
            // moving or dragging changes.
            return;
         }

         // Slide the moving piece from its start cell toward its target cell
         int fromCell = BoardLogic.firstCell(this.pendingMove);
         int toCell = BoardLogic.secondCell(this.pendingMove);
         int cell = flipped ? BoardLogic.flipIndex(fromCell) : fromCell;
         int startX = this.originX + (BoardLogic.cellColumn(cell) - 3) * this.cellSize;
         int startY = this.originY + (BoardLogic.cellRow(cell) - 3) * this.cellSize;
         cell = flipped ? BoardLogic.flipIndex(toCell) : toCell;
         int endX = this.originX + (BoardLogic.cellColumn(cell) - 3) * this.cellSize;
         int endY = this.originY + (BoardLogic.cellRow(cell) - 3) * this.cellSize;
         // The first slide frame places the piece on its start cell.
         if (this.animX == -1) {
            this.animX = startX;
            this.animY = startY;
         }

         // The speed choice reads the piece at the target in logic.cells, with both value ranges
         // folded to 0-6 (9 and 17 both give 0).
         int pieceType = this.logic.cells[toCell];
         if (pieceType > 8 && pieceType < 16) {
            pieceType -= 9;
         }

         if (pieceType > 16) {
            pieceType -= 17;
         }

         // Each frame moves at most a quarter cell per axis and clamps at the target; with
         // cellSize 26 the step is 6, so a one-cell move goes 6, 12, 18, 24, then 26 in five
         // frames.
         int step = this.cellSize / 4;
         switch(pieceType) {
         case 0:
         case 1:
         case 2:
         case 4:
         case 5:
         case 6:
            if (startX < endX) {
               if (this.animX + step < endX) {
                  this.animX += step;
               } else {
                  this.animX = endX;
               }
            } else if (startX > endX) {
               if (this.animX - step > endX) {
                  this.animX -= step;
               } else {
                  this.animX = endX;
               }
            }

            if (startY < endY) {
               if (this.animY + step < endY) {
                  this.animY += step;
               } else {
                  this.animY = endY;
               }
            } else if (startY > endY) {
               if (this.animY - step > endY) {
                  this.animY -= step;
               } else {
                  this.animY = endY;
               }
            }
            break;
         case 3:
            // Type 3 moves twice as fast along its longer axis
            if (Math.abs(endX - startX) < Math.abs(endY - startY)) {
               if (startX < endX) {
                  if (this.animX + step < endX) {
                     this.animX += step;
                  } else {
                     this.animX = endX;
                  }
               } else if (startX > endX) {
                  if (this.animX - step > endX) {
                     this.animX -= step;
                  } else {
                     this.animX = endX;
                  }
               }

               if (startY < endY) {
                  if (this.animY + step < endY) {
                     this.animY += step * 2;
                  } else {
                     this.animY = endY;
                  }
               } else if (startY > endY) {
                  if (this.animY - step > endY) {
                     this.animY -= step * 2;
                  } else {
                     this.animY = endY;
                  }
               }
            } else {
               if (startX < endX) {
                  if (this.animX + step < endX) {
                     this.animX += step * 2;
                  } else {
                     this.animX = endX;
                  }
               } else if (startX > endX) {
                  if (this.animX - step > endX) {
                     this.animX -= step * 2;
                  } else {
                     this.animX = endX;
                  }
               }

               if (startY < endY) {
                  if (this.animY + step < endY) {
                     this.animY += step;
                  } else {
                     this.animY = endY;
                  }
               } else if (startY > endY) {
                  if (this.animY - step > endY) {
                     this.animY -= step;
                  } else {
                     this.animY = endY;
                  }
               }
            }
            break;
         // Any other type leaves animX and animY where they are.
         default:
            break;
         }

         int offsetX = 0;
         int offsetY = 0;
         if (GameCanvas.screenWidth > 200) {
            offsetX = 8;
            offsetY = 8;
         } else {
            offsetX = 4;
            offsetY = 4;
         }

         g.drawImage(this.boardImage, this.originX + offsetX, this.originY + offsetY + this.topOffset, 20);

         for(int index = 0; index < 256; ++index) {
            byte piece;
            if (BoardLogic.isValidCell(index) && index != fromCell && (piece = this.displayCells[index]) > 0) {
               if (piece > 8 && piece < 16) {
                  this.drawPiece(piece - 9, index, g);
               }

               if (piece > 16) {
                  this.drawPiece(piece - 10, index, g);
               }
            }
         }

         int frame = this.displayCells[fromCell];
         if (frame > 0) {
            if (frame > 8 && frame < 16) {
               frame -= 9;
            }

            if (frame > 16) {
               frame -= 10;
            }
         }

         this.pieceSprites.drawFrame(frame, this.animX + 1, this.animY + 1 + this.topOffset, 0, g);
         g.drawImage(this.shadowImage, this.animX + 1, this.animY + 1 + this.topOffset, 0);
         // Until both coordinates reach the target the frame ends here, and the next paint
         // advances the piece again.
         if (this.animX != endX || this.animY != endY) {
            return;
         }

         // Status 2, 4 or 6 is kept so the next paint takes the snapshot branch; any other value
         // is reset.
         if (moveStatus != 2 && moveStatus != 4 && moveStatus != 6) {
            moveStatus = -999;
         }

         // Resetting to -1 lets the next slide start from its own start cell.
         this.animX = -1;
         this.animY = -1;
         this.moving = false;
      } else if (moveStatus == 2 || moveStatus == 4 || moveStatus == 6) {
         if (this.state == 3) {
            System.out.println("asff");
         }

         this.snapshotBoard();
         moveStatus = -999;
      }

      this.initBoard();
      int offsetX = 0;
      int offsetY = 0;
      if (GameCanvas.screenWidth > 200) {
         offsetX = 8;
         offsetY = 8;
      } else {
         offsetX = 4;
         offsetY = 4;
      }

      g.drawImage(this.boardImage, this.originX + offsetX, this.originY + offsetY + this.topOffset, 20);

      // In state 2 the frozen copy is drawn, otherwise the live board.
      for(int index = 0; index < 256; ++index) {
         if (BoardLogic.isValidCell(index)) {
            int piece;
            if (this.state != 2) {
               piece = this.logic.cells[index];
            } else {
               piece = this.displayCells[index];
            }

            if (piece > 0) {
               if (piece > 8 && piece < 16) {
                  this.drawPiece(piece - 9, index, g);
               }

               if (piece > 16) {
                  this.drawPiece(piece - 10, index, g);
               }
            }
         }
      }

      int fromCell = 0;
      int toCell = 0;
      // The last move gets a filled square on its start cell and an outline on its target; with no
      // last move, a selected cell gets the outline.
      if (this.pendingMove > 0) {
         fromCell = BoardLogic.firstCell(this.pendingMove);
         toCell = BoardLogic.secondCell(this.pendingMove);
         this.drawCellMarker(g, (short)3, fromCell);
         this.drawCellMarker(g, (short)2, toCell);
      } else if (this.selectedCell > 0) {
         this.drawCellMarker(g, (short)2, this.selectedCell);
      }

      // The cursor is a screen position; flipping turns it into a logic index, which
      // drawCellMarker flips back when drawing.
      int cursorCell = BoardLogic.indexAt(this.cursorCol + 3, this.cursorRow + 3);
      if (flipped) {
         cursorCell = BoardLogic.flipIndex(cursorCell);
      }

      // On an unmarked cell the pointer bobs over cells with bit 8 set when unflipped and over
      // cells without it when flipped; on a marked cell it stays still.
      if (cursorCell != fromCell && cursorCell != toCell && cursorCell != this.selectedCell) {
         if (flipped) {
            if ((this.logic.cells[cursorCell] & 8) != 0) {
               this.drawCellMarker(g, (short)0, cursorCell);
            } else {
               this.drawCellMarker(g, (short)1, cursorCell);
            }
         } else if ((this.logic.cells[cursorCell] & 8) == 0) {
            this.drawCellMarker(g, (short)0, cursorCell);
         } else {
            this.drawCellMarker(g, (short)1, cursorCell);
         }
      } else {
         this.drawCellMarker(g, (short)0, cursorCell);
      }
   }

   private void tryMove() {
      // Own pieces (matching the mask of the side to move) are selected; any other target is tried as a move from
      // the selected cell.
      int targetCell = BoardLogic.indexAt(this.cursorCol + 3, this.cursorRow + 3);
      if (flipped) {
         targetCell = BoardLogic.flipIndex(targetCell);
      }

      if ((this.logic.cells[targetCell] & BoardLogic.mask(this.logic.sideToMove)) != 0) {
         this.selectedCell = targetCell;
         this.pendingMove = 0;
      } else {
         // The attempted pair is stored first; it stays set only when the move is played and is
         // nulled below otherwise.
         this.moveBuffer = new byte[2];
         this.moveBuffer[0] = (byte)this.selectedCell;
         this.moveBuffer[1] = (byte)targetCell;
         // selectedCell 0 means nothing is picked, so the attempt falls to the rejection below.
         if (this.selectedCell > 0) {
            int move = BoardLogic.pack(this.selectedCell, targetCell);
            if (this.logic.isValidMove(move)) {
               // The target and the displayCells copy are read before canMove, so they hold the
               // board as it was before the move, both for the slide and for the capture test.
               byte target = this.logic.cells[BoardLogic.secondCell(move)];
               System.arraycopy(this.logic.cells, 0, this.displayCells, 0, 256);
               if (this.logic.canMove(move)) {
                  if (target > 0) {
                     this.logic.clearFlags();
                  }

                  this.moving = true;
                  // Status 6 when isInCheck, 4 for a move onto an occupied cell, otherwise 2.
                  this.moveStatus = this.logic.isInCheck() ? 6 : (target > 0 ? 4 : 2);
                  if (this.moveStatus == 6) {
                     TableScene.showBubble("Chiếu tướng", 65, -1);
                  }

                  this.selectedCell = 0;
                  this.pendingMove = move;
                  return;
               }

               TableScene.showBubble("Nước này không đi được", 65, -1);
            }
         }

         // Reached when nothing is picked, when isValidMove fails, or when canMove refuses; every
         // such path leaves moveBuffer null.
         TableScene.showBubble("Nước này không đi được", 65, -1);
         this.moveBuffer = null;
      }
   }

   private void drawCellMarker(Graphics g, short type, int cellIndex) {
      // Takes a logic index and mirrors it to the screen cell when flipped.
      if (flipped) {
         cellIndex = BoardLogic.flipIndex(cellIndex);
      }

      int x = this.originX + (BoardLogic.cellColumn(cellIndex) - 3) * this.cellSize;
      int y = this.originY + (BoardLogic.cellRow(cellIndex) - 3) * this.cellSize;
      // Outline size for each cell size: 26 gives 25, 18 gives 20, any other gives 14.
      byte cellSize = (byte)(this.cellSize == 36 ? 34 : (this.cellSize == 26 ? 25 : (this.cellSize == 18 ? 20 : 14)));
      switch(type) {
      case 0:
         // Type 0 draws the pointer still, near the cell centre and 3 px left.
         g.drawImage(this.pointerImage, x + this.cellSize / 2 - 3, y + this.cellSize / 2 + this.topOffset, 20);
         break;
      case 1:
         // Type 1 bobs: three paints at the base point, then three paints 3 px lower.
         this.animFrame = (short)((this.animFrame + 1) % 6);
         if (this.animFrame < 3) {
            g.drawImage(this.pointerImage, x + this.cellSize / 2 - 3, y + this.cellSize / 2 + this.topOffset, 20);
         } else {
            g.drawImage(this.pointerImage, x + this.cellSize / 2 - 3, y + this.cellSize / 2 + 3 + this.topOffset, 20);
         }
         break;
      case 2:
         // Type 2 draws two nested rectangles one pixel apart.
         g.setColor(14811136);
         g.drawRect(x - 1, y - 1 + this.topOffset, cellSize, cellSize);
         g.drawRect(x, y + this.topOffset, cellSize - 2, cellSize - 2);
         return;
      case 3:
         g.setColor(14811136);
         // Type 3 fills a centred square half a cell wide; with cellSize 26 it is 13 px, starting
         // 6 px in.
         g.fillRect(x + this.cellSize / 4, y + this.cellSize / 4 + this.topOffset, this.cellSize / 2, this.cellSize / 2);
      }

   }

   private void drawPiece(int pieceType, int cellIndex, Graphics g) {
      if (flipped) {
         cellIndex = BoardLogic.flipIndex(cellIndex);
      }

      int x = this.originX + (BoardLogic.cellColumn(cellIndex) - 3) * this.cellSize;
      int y = this.originY + (BoardLogic.cellRow(cellIndex) - 3) * this.cellSize;
      // 18 px sprites fill an 18 px cell, so they are drawn flush; 22 and 12 px sprites sit 1 px
      // inside the 26 and 13 px cells.
      if (this.cellSize == 18) {
         this.pieceSprites.drawFrame(pieceType, x, y + this.topOffset, 0, g);
      } else {
         this.pieceSprites.drawFrame(pieceType, x + 1, y + 1 + this.topOffset, 0, g);
      }

   }

   /**
    * Sets state 3 and returns true when the game is finished, when findMove(3) finds the position
    * standing for the third time, or at exactly 100 turns. gameOver is set only when isFinished or
    * when that repetition evaluates below -9800 (the opponent gave check all along).
    */
   public final boolean checkEnd() {
      int mate;
      if (this.logic.isFinished()) {
         gameOver = true;
         this.state = 3;
         return true;
      } else if ((mate = this.logic.findMove(3)) > 0) {
         if ((mate = this.logic.evaluate(mate)) < -9800) {
            gameOver = true;
         }

         this.state = 3;
         return true;
      } else if (this.logic.turns == 100) {
         this.state = 3;
         return true;
      } else {
         return false;
      }
   }

   private void snapshotBoard() {
      // When checkEnd ends the game, state is 3 and displayCells is left alone, so paint draws the
      // live board.
      if (!this.checkEnd()) {
         this.state = 2;
         System.arraycopy(this.logic.cells, 0, this.displayCells, 0, 256);
      }
   }

   public final void playMove(int fromCell, int toCell) {
      // Undoes the byte cast in moveBuffer: cell 200 arrives as -56, and -56 + 256 = 200.
      if (fromCell < 0) {
         fromCell += 256;
      }

      if (toCell < 0) {
         toCell += 256;
      }

      int move = BoardLogic.pack(fromCell, toCell);
      // Read before canMove, so a capture is still visible.
      byte target = this.logic.cells[BoardLogic.secondCell(move)];
      // Unlike tryMove, the result of canMove is not checked here.
      this.logic.canMove(move);
      if (target > 0) {
         this.logic.clearFlags();
      }

      if (this.logic.isInCheck()) {
         TableScene.showBubble("Chiếu tướng", 65, -1);
      }

      this.pendingMove = move;
      // A board not yet painted (state 0) is set up by its first paint, for the side now to move.
      if (this.state != 0) {
         // Any started state, including 2 and 3, goes back to 1 and accepts input again.
         this.state = 1;
      }
      if (this.state == 3) {
         this.animY = 0;
      }

      // With both flags set, paint slides the piece to its target.
      this.moving = true;
      dragging = true;
   }

   public final void handleKeys() {
      // Input is ignored while a move is in motion.
      if (!this.moving) {
         byte dx = 0;
         byte dy = 0;
         // Key 5 is handled before the cursor moves, so it acts on the current cell; it is blocked
         // in state 2.
         if (this.state != 2 && GameCanvas.keys[5]) {
            this.tryMove();
         }

         // Keys 2, 8, 4 and 6 move up, down, left and right; when opposite keys are both held, the
         // later check wins.
         if (GameCanvas.keys[2]) {
            dy = -1;
         }

         if (GameCanvas.keys[8]) {
            dy = 1;
         }

         if (GameCanvas.keys[4]) {
            dx = -1;
         }

         if (GameCanvas.keys[6]) {
            dx = 1;
         }

         // Adding 9 or 10 before the modulo wraps around: column 0 moved left gives (0 - 1 + 9) %
         // 9 = 8, and row 9 moved down gives 0.
         this.cursorCol = (this.cursorCol + dx + 9) % 9;
         this.cursorRow = (this.cursorRow + dy + 10) % 10;
         if (GameCanvas.pointerPressed) {
            byte offsetX = 0;
            byte offsetY = 0;
            if (GameCanvas.screenWidth > 200) {
               offsetX = 8;
               offsetY = 8;
            } else {
               offsetX = 4;
               offsetY = 4;
            }

            if (GameCanvas.isPointerInside(this.originX, this.originY + offsetY + this.topOffset, this.boardImage.getWidth() + offsetX, this.boardImage.getHeight() + 10)) {
               // Pixel to cell: with originX 3 and cellSize 26, a tap at x 60 gives (60 - 3) / 26
               // = 2; the row is clamped to 9.
               int col = (GameCanvas.pointerX - this.originX) / this.cellSize;
               int row = Math.min((GameCanvas.pointerY - this.originY - this.topOffset) / this.cellSize, 9);
               this.cursorCol = col;
               this.cursorRow = row;
               // In state 2 a tap only moves the cursor; otherwise it tries the move and then
               // calls playTurn.
               if (this.state != 2) {
                  this.tryMove();
                  TableScene.current.playTurn();
               }

            }
         }
      }
   }
}
