/*
 * Runs the client side of a 20 by 20 Gomoku table. The board array holds a seat id or -1 in each
 * cell; local moves come from playTurn and remote ones from applyMove, and both call checkWin,
 * which records the five-stone line that paint draws. A win needs exactly five in a row, and a run
 * closed by opponent stones at both ends does not count. handleInput moves the cursor by keys or
 * taps and sets a scroll target, update eases the view toward it each frame, and paint draws the
 * scrolled board inside a clipped frame. beginRound has to run before the first move because it is
 * what fills the board with -1.
 */
package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class GomokuBoard extends TableScene {
    /**
     * Lớp sẽ thực hiện game cờ Gomoku.
     */
    public static GomokuBoard instance;

    /**
     * Ma trận bàn cờ chứa chủng phe sở hữu của cờ ở ô tương ứng.
     */
    private int board[][] = new int[20][20];

    /**
     * Bộ đếm lùi, giảm một mỗi lần cập nhật.
     */
    private int cooldown;

    /**
     * Ô đang được chọn.
     */
    private int cursorCol = 10;
    /**
     * Both indexes run 0 to 19 and address the board as board[cursorCol][cursorRow].
     */
    private int cursorRow = 10;

    /**
     * Ô đầu và hướng của đường thắng (-1 khi chưa có).
     */
    private int x0 = -1;
    private int y0 = -1;
    /**
     * Each step is -1, 0 or 1; paint draws from x0, y0 four steps along them, and only x0 is
     * tested against -1.
     */
    private int dx = -1;
    private int dy = -1;

    /**
     * Offet tính từ mép trái.
     */
    private int boardOffsetX;

    /**
     * Ảnh quân của người chơi (0) và của đối thủ (1).
     */
    private Image[] stoneImages;

    /**
     * Kích thước của những ô.
     */
    private static int cellSize;

    /**
     * Kích thước vùng hiển thị bàn cờ.
     */
    private int boardWidth;
    /**
     * Both are capped at 240 pixels while the whole board is 20 cells wide, so maxScrollX and
     * maxScrollY hold how far the view can slide.
     */
    private int boardHeight;

    /**
     * Tọa độ đầu của cờ.
     */
    private int boardLeft;
    /**
     * handleInput subtracts these from pointer coordinates, and paint translates to them before
     * drawing cells.
     */
    private int boardTop;

    /**
     * Khởi tạo GomokuBoard.
     */
    public GomokuBoard() {
        // buildLayout repeats this so sizes and images follow the current screen.
        arrangeSeats();
    }

    /**
     * Derives cell size, visible area, scroll limits and board origin from the screen. For a 320
     * by 240 screen: cellSize 16, boardWidth 300 capped to 240, boardHeight 180, maxScrollX 80,
     * maxScrollY 140, boardOffsetX 30, boardLeft 40.
     */
    private void arrangeSeats() {

        // The array is kept across calls, so a later layout pass only replaces its two images.
        if (stoneImages == null) {
            stoneImages = new Image[2];
        }
        ResourceArchive.load("/ongame.av");
        // Screens narrower than 200 pixels get 12-pixel cells and the small stone images; all
        // others get 16-pixel cells.
        if (GameCanvas.screenWidth < 200) {
            cellSize = 12;
            stoneImages[0] = ResourceArchive.getImage("crs0");
            stoneImages[1] = ResourceArchive.getImage("crs1");
        } else {
            cellSize = 16;
            stoneImages[0] = ResourceArchive.getImage("cr0");
            stoneImages[1] = ResourceArchive.getImage("cr1");

        }

        ResourceArchive.dispose();
        // The visible area leaves 20 pixels of width and 60 of height for the surroundings, then
        // is capped at 240 each way.
        boardWidth = GameCanvas.screenWidth - 20;
        boardHeight = GameCanvas.screenHeight - 35 - 25;
        if (boardWidth > 240) {
            boardWidth = 240;
        }
        if (boardHeight > 240) {
            boardHeight = 240;
        }
        // How far the 20-cell board can scroll past the visible area; with cellSize 12 and
        // boardHeight 148 this is 240 - 148 = 92.
        maxScrollX = 20 * cellSize - boardWidth;
        maxScrollY = 20 * cellSize - boardHeight;
        // Centres a 240-pixel area inside the 20-pixel margin. A 176-pixel screen gives (176 -
        // 260) / 2 = -42, which becomes 0.
        boardOffsetX = (GameCanvas.screenWidth - 20 - 240) / 2;
        if (boardOffsetX < 0) {
            boardOffsetX = 0;
        }
        boardLeft = 10 + boardOffsetX;
        boardTop = 25;
    }

    /**
     * Xử lý khung UI cho TableScene khi thay đổi giao diện.
     */
    public final void buildLayout() {
        super.buildLayout();
        arrangeSeats();
    }

    /**
     * Khởi tạo ván mới: turnId là lượt đi trước, delayStart là thời gian chờ
     * (giây).
     */
    public final void beginRound(int turnId, int delayStart) {

        // Setting inGame makes update and paint take the board branch instead of the start screen.
        TableScene.inGame = true;
        centerCommand = TableScene.playCommand;
        leftCommand = TableScene.menuCommand;
        // Clearing the line fields stops paint from drawing the previous round's winning line.
        dy = -1;
        dx = -1;
        y0 = -1;
        x0 = -1;
        playerOnTurn = turnId;
        TableScene.turnLength = delayStart;
        // The cursor starts on the middle cell with the view centred on it; cellSize 16 on a
        // 240-pixel-wide screen gives 10 * 16 - 120 = 40. The target is not clamped here; update
        // clamps the scroll itself.
        cursorRow = cursorCol = 10;
        scrollTargetX = cursorCol * cellSize - (GameCanvas.screenWidth >> 1);
        scrollTargetY = cursorRow * cellSize - (GameCanvas.screenHeight >> 1);

        // Every cell becomes -1, which checkWin and paint both treat as empty.
        for (int i = 0; i < 20; i++) {
            for (int j = 0; j < 20; j++) {
                board[i][j] = -1;
            }
        }
        // turnLength keeps delayStart so applyMove can restart the clock with it after each move.
        TableScene.turnDeadline = System.currentTimeMillis() + delayStart * 1000;
        if (turnId == GameMidlet.localPlayer.id) {
            TableScene.showBubble("Bạn đánh trước.", 65, -1);
        } else {
            TableScene.showBubble("Đối thủ đánh trước.", 65, -1);
        }
    }

    /**
     * Độ lệch giữa vị trí cuộn đích và vị trí cuộn hiện tại.
     */
    private int forceX;
    private int forceY;

    /**
     * Phần dư tích lũy khi cuộn.
     */
    private int velocityX;
    private int velocityY;

    /**
     * Vị trí cuộn hiện tại.
     */
    private int scrollX;
    private int scrollY;
    /**
     * Offset tối đa của vạch cuộn
     */
    private int maxScrollX;
    private int maxScrollY;
    /**
     * Vị trí cuộn đích.
     */
    private int scrollTargetX;
    private int scrollTargetY;

    /**
     * Độ dời khi kéo con trỏ.
     */
    private int dragDeltaX = 0;
    private int dragDeltaY = 0;

    /**
     * Reads the pointer and keys once per call, moves the cursor and sets scroll targets, then
     * passes on to TableScene's own input handling.
     */
    public final void handleInput() {

        // Set by any arrow key, so the scroll target is recentred on the cursor after the key
        // block.
        boolean changeIcon = false;
        // Pointer input counts only inside the visible board frame, including its one-pixel
        // border.
        if (GameCanvas.instance.hasPointerEvents() && GameCanvas.isPointerInside(boardLeft, boardTop, boardWidth + 1, boardHeight + 1)) {
            if (GameCanvas.pointerDown) {
                // Drag offsets are measured from the press point on every frame the pointer is
                // down, but only applied on release.
                dragDeltaX = GameCanvas.pointerX - GameCanvas.pressX;
                int scrollFactor;
                // Shift binds looser than division, so this is (20 * cellSize / boardHeight) * 2;
                // cellSize 16 with boardHeight 180 gives 320 / 180 = 1, a factor of 2. Only the
                // horizontal drag is scaled.
                if ((scrollFactor = 20 * cellSize / boardHeight << 1) != 0) {
                    dragDeltaX *= scrollFactor;
                }
                dragDeltaY = GameCanvas.pointerY - GameCanvas.pressY;
            }
            if (GameCanvas.pointerReleased) {
                // On release, the view target moves by the drag and is clamped to 0..maxScroll on
                // each axis.
                scrollTargetY = scrollY + dragDeltaY;
                if (scrollTargetY < 0) {
                    scrollTargetY = 0;
                }
                if (scrollTargetY > maxScrollY) {
                    scrollTargetY = maxScrollY;
                }
                scrollTargetX = scrollX + dragDeltaX;
                if (scrollTargetX < 0) {
                    scrollTargetX = 0;
                }
                if (scrollTargetX > maxScrollX) {
                    scrollTargetX = maxScrollX;
                }

                // Finds the cell under the press point in board coordinates using the new target.
                // For example, scrollTargetY 40, pressY 105, boardTop 25 and cellSize 16 give (40
                // + 105 - 25) / 16 = 7, capped at 19.
                int _tempRow = Math.min((scrollTargetY + GameCanvas.pressY - boardTop) / cellSize, 19);
                int _tempCol = Math.min((scrollTargetX + GameCanvas.pressX - boardLeft) / cellSize, 19);
                // Chạm lại vào ô đang chọn thì đánh quân
                if (cursorCol == _tempCol && cursorRow == _tempRow) {
                    // The play command runs before the cursor moves, so the stone goes on the
                    // already selected cell, which equals the tapped one.
                    TableScene.playCommand.action.run();
                }
                cursorRow = _tempRow;
                cursorCol = _tempCol;
            }
        }

        // The else-if chain handles one arrow per call; up and down clear only their own key and
        // wrap from 0 to 19 and back.
        if (GameCanvas.keys[2]) { // up
            GameCanvas.keys[2] = false;
            cursorRow--;
            if (cursorRow < 0) {
                cursorRow = 19;
            }
            changeIcon = true;
        } else if (GameCanvas.keys[8]) { // down
            GameCanvas.keys[8] = false;
            cursorRow++;
            if (cursorRow > 19) {
                cursorRow = 0;
            }
            changeIcon = true;
        } else if (GameCanvas.keys[4]) { // left
            // Left and right clear all keys and stop at the board edge instead of wrapping.
            GameCanvas.clearKeys();
            cursorCol--;
            if (cursorCol < 0) {
                cursorCol = 0;
            }
            changeIcon = true;
        } else if (GameCanvas.keys[6]) { // right
            GameCanvas.clearKeys();
            cursorCol++;
            if (cursorCol > 19) {
                cursorCol = 19;
            }
            changeIcon = true;
        }
        if (changeIcon) {
            // Uses the same centring formula as beginRound, so a key move keeps the cursor near
            // mid-screen.
            scrollTargetX = cursorCol * cellSize - (GameCanvas.screenWidth >> 1);
            scrollTargetY = cursorRow * cellSize - (GameCanvas.screenHeight >> 1);
        }
        super.handleInput();


    }

    /**
     * Kiểm tra chiếc quân cờ vừa tới có giành thắng hay không.
     */
    private boolean checkWin(int col, int row) {

        // The seat id of the stone just placed; each scan counts consecutive cells holding this
        // id.
        int dow = board[col][row];

        //Hang ngang
        int colStart = col, colEnd = col;
        // These flags are set only when the cell just past an end holds an opponent stone; a board
        // edge or an empty cell leaves them false.
        boolean colA = false, colB = false;

        // colStart stops on the first differing cell before the run, or at -1, and colEnd likewise
        // stops after it, or at 20, so the run has colEnd - colStart - 1 stones.
        while (colStart >= 0 && board[colStart][row] == dow) {
            colStart--;
        }

        if (colStart >= 0 && (board[colStart][row] != dow && board[colStart][row] != -1)) {
            colA = true;
        }

        while (colEnd <= 19 && board[colEnd][row] == dow) {
            colEnd++;
        }
        if (colEnd <= 19 && (board[colEnd][row] != dow && board[colEnd][row] != -1)) {
            colB = true;
        }
        // A difference of 6 means exactly five stones: stones in columns 3 to 7 leave colStart 2
        // and colEnd 8. A longer run only shows a bubble, and the scan moves on to the next
        // direction.
        if (colEnd - colStart > 6) {
            TableScene.showBubble("6 quân không thắng", 65, -1);
        } else if (colEnd - colStart == 6) {

            if (colA && colB) {
                TableScene.showBubble("Chặn 2 đầu không thắng", 65, -1);
            } else {
                // Stores the leftmost stone with a step to the right.
                x0 = colStart + 1;
                y0 = row;
                dx = 1;
                dy = 0;
                return true;
            }
        }


        //Hang doc
        colA = false;
        colB = false;
        colStart = row;
        colEnd = row;

        while (colStart >= 0 && board[col][colStart] == dow) {
            colStart--;
        }
        if (colStart >= 0 && (board[col][colStart] != dow && board[col][colStart] != -1)) {
            colA = true;
        }

        while (colEnd <= 19 && board[col][colEnd] == dow) {
            colEnd++;
        }
        if (colEnd <= 19 && (board[col][colEnd] != dow && board[col][colEnd] != -1)) {
            colB = true;
        }
        if (colEnd - colStart > 6) {
            TableScene.showBubble("6 quân không thắng", 65, -1);
        } else if (colEnd - colStart == 6) {

            if (colA && colB) {
                TableScene.showBubble("Chặn 2 đầu không thắng", 65, -1);
            } else {

                // Starts at the topmost stone and steps down.
                x0 = col;
                y0 = colStart + 1;
                dx = 0;
                dy = 1;
                return true;
            }
        }


        //Hang cheo
        colA = false;
        colB = false;
        colStart = col;
        colEnd = col;
        // row1 moves the row together with the column: the first loop walks up-left and the second
        // down-right, each starting on the placed stone.
        int row1 = 0;
        while (colStart >= 0 && row - row1 >= 0 && board[colStart][row - row1] == dow) {
            colStart--;
            row1++;
        }

        if (colStart >= 0 && row - row1 >= 0 && (board[colStart][row - row1] != dow && board[colStart][row - row1] != -1)) {
            colA = true;
        }
        row1 = 0;
        while (colEnd <= 19 && row + row1 <= 19 && board[colEnd][row + row1] == dow) {
            colEnd++;
            row1++;
        }
        if (colEnd <= 19 && row + row1 <= 19 && (board[colEnd][row + row1] != dow && board[colEnd][row + row1] != -1)) {
            colB = true;
        }
        if (colEnd - colStart > 6) {
            TableScene.showBubble("6 quân không thắng", 65, -1);
        } else if (colEnd - colStart == 6) {

            if (colA && colB) {
                TableScene.showBubble("Chặn 2 đầu không thắng", 65, -1);
            } else {
                // After the second loop colEnd - col equals row1, so this is the bottom-right
                // stone, and the line steps up-left from it.
                x0 = colEnd - 1;
                y0 = row + row1 - 1;

                dx = -1;
                dy = -1;
                return true;
            }
        }

        //Hang cheo nguoc
        colA = false;
        colB = false;
        colStart = col;
        colEnd = col;
        row1 = 0;
        while (colStart >= 0 && row + row1 <= 19 && board[colStart][row + row1] == dow) {
            colStart--;
            row1++;
        }
        if (colStart >= 0 && row + row1 <= 19 && (board[colStart][row + row1] != dow && board[colStart][row + row1] != -1)) {
            colA = true;
        }
        row1 = 0;
        while (colEnd <= 19 && row - row1 >= 0 && board[colEnd][row - row1] == dow) {
            colEnd++;
            row1++;
        }
        if (colEnd <= 19 && row - row1 >= 0 && (board[colEnd][row - row1] != dow && board[colEnd][row - row1] != -1)) {
            colB = true;
        }
        if (colEnd - colStart > 6) {
            TableScene.showBubble("6 quân không thắng", 65, -1);
        } else if (colEnd - colStart == 6) {
            if (colA && colB) {
                TableScene.showBubble("Chặn 2 đầu không thắng", 65, -1);
            } else {
                // Starts at the upper-right stone and steps down-left.
                x0 = colEnd - 1;
                y0 = row - row1 + 1;
                dx = -1;
                dy = 1;
                return true;
            }
        }

        // No direction held five unblocked stones, so the line fields keep their previous values.
        return false;
    }

    /**
     * Đặt quân vào ô đang chọn và gửi nước đi lên máy chủ. Chỉ xử lý khi đến
     * lượt của Người chơi.
     */
    public final void playTurn() {
        // Keys are cleared before the turn check, so they are dropped even when it is not the
        // local turn.
        GameCanvas.clearKeys();
        if (playerOnTurn == GameMidlet.localPlayer.id) {
            // lần đánh trùng với lần đã đánh.
            if (board[cursorCol][cursorRow] != -1) {
                return;
            }
            // The stone is stored before checkWin, which reads the placed cell's own value.
            board[cursorCol][cursorRow] = playerOnTurn;
            // Setting the seat to -1 ends the local turn, so further presses do nothing until
            // applyMove sets a new seat.
            playerOnTurn = -1;
            // A win sends the line start and direction with the move; otherwise only the cell is
            // sent, cast to bytes, which holds 0..19.
            if (checkWin(cursorCol, cursorRow)) {
                PacketSender.getInstance().sendWinningMove(TableScene.roomId, TableScene.tableId, x0, y0, dx, dy, cursorCol, cursorRow);
            } else {
                PacketSender.getInstance().sendMove(TableScene.roomId, TableScene.tableId, (byte) cursorCol, (byte) cursorRow);
            }
        }
    }

    /**
     * Update GomokuBoard.
     */
    public final void update() {
        if (cooldown > 0) {
            cooldown--;
        }
        super.update();
        // Outside a round, only the start button is refreshed; the commands and scrolling below
        // apply during rounds.
        if (!TableScene.inGame) {
            updateStartButton();
            return;
        }

        // The commands are reassigned on every frame, so anything set elsewhere between frames is
        // overwritten here.
        centerCommand = TableScene.playCommand;
        rightCommand = null;
        leftCommand = TableScene.menuCommand;

        // turnDeadline is cleared once it has passed; clockMillis is refreshed on every check.
        if (TableScene.turnDeadline != 0 && (clockMillis = System.currentTimeMillis()) > TableScene.turnDeadline) {
            TableScene.turnDeadline = 0;
        }

        // Eases in 1/16-pixel units. Each frame adds four times the remaining distance, moves by
        // the whole part (>> 4) and keeps the low four bits. A 40-pixel gap gives 160, a move of
        // 10, remainder 0; a 30-pixel gap gives 120, a move of 7, remainder 8.
        if (scrollX != scrollTargetX || scrollY != scrollTargetY) {

            forceX = (scrollTargetX - scrollX) << 2;
            forceY = (scrollTargetY - scrollY) << 2;

            velocityX += forceX;
            scrollX += velocityX >> 4;
            // For negative values, >> 4 rounds down and & 15 keeps a remainder of 0..15: -20
            // becomes a move of -2 with 12 carried, which still sums to -20.
            velocityX &= 15;

            velocityY += forceY;
            scrollY += velocityY >> 4;
            velocityY &= 15;

            // Clamping follows the move, so a target outside 0..maxScroll leaves the view resting
            // at the limit.
            if (scrollX > maxScrollX) {
                scrollX = maxScrollX;
            }
            if (scrollX < 0) {
                scrollX = 0;
            }
            if (scrollY > maxScrollY) {
                scrollY = maxScrollY;
            }
            if (scrollY < 0) {
                scrollY = 0;
            }
        }

    }

    /**
     * Vẽ lên các đối tượng của GomokuBoard.
     */
    public final void paint(Graphics g) {

        // Removes any translation left by earlier drawing so coordinates start at the screen
        // corner.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        if (!TableScene.inGame) {
            GameCanvas.gameMap.paintMap(g);
            paintSeats(g);
            paintInfo(g);

        } else {
            GameScreen.drawWoodBackground(g);
            // Clips to the visible frame, then shifts so cell (0,0) lies at boardLeft - scrollX,
            // boardTop - scrollY.
            g.setClip(boardLeft, boardTop, boardWidth + 1, boardHeight + 1);
            g.translate(-scrollX, -scrollY);
            g.translate(boardLeft, boardTop);


                // The whole 20-cell board is drawn each frame; the clip hides what falls outside
                // the frame.
                g.setColor(0xebebeb);
                g.fillRect(0, 0, 20 * cellSize, 20 * cellSize);

                for (int i = 0; i < 20; i++) {
                    //draw doc
                    g.setColor(0xc3c3c3);
                    // These grey lines pass through each cell's centre in both directions, where
                    // the stones are drawn.
                    g.fillRect(i * cellSize + (cellSize >> 1), 0, 1, 20 * cellSize);

                    g.fillRect(0, i * cellSize + (cellSize >> 1), 20 * cellSize, 1);

                    //draw ngang
                    g.setColor(0xd9d9ff);
                    // Three light blue horizontal lines per row: at the cell's top edge and a
                    // quarter cell above and below it.
                    g.fillRect(0, i * cellSize, 20 * cellSize, 1);
                    g.fillRect(0, i * cellSize - (cellSize >> 2), 20 * cellSize, 1);
                    g.fillRect(0, i * cellSize + (cellSize >> 2), 20 * cellSize, 1);
                }
                // Joins the centres of the first and fifth stones, four steps of dx, dy from x0,
                // y0.
                if (x0 != -1) {
                    g.setColor(0xc22622);
                    g.drawLine(x0 * cellSize + (cellSize >> 1), y0 * cellSize + (cellSize >> 1),
                            (x0 + dx * 4) * cellSize + (cellSize >> 1), (y0 + dy * 4) * cellSize + (cellSize >> 1));
                }

                for (int i = 0; i < 20; i++) {
                    for (int j = 0; j < 20; j++) {
                        if (board[i][j] != -1) {
                            // Image 0 marks stones holding the local player's id and image 1 all
                            // other seats, centred one pixel past the cell centre.
                            g.drawImage(stoneImages[board[i][j] == GameMidlet.localPlayer.id ? 0 : 1], i * cellSize + (cellSize >> 1) + 1, j * cellSize + (cellSize >> 1) + 1, Graphics.VCENTER | Graphics.HCENTER);

                        }
                    }
                    g.setColor(0xbfdae4);
                }
                g.setColor(0x5f5e5e);
                // On the local turn the cursor blinks, visible in 5 of every 10 frames; otherwise
                // it is always drawn.
                if (playerOnTurn != GameMidlet.localPlayer.id || (GameCanvas.frameCounter % 10) < 5) {
                    g.drawRect(cursorCol * cellSize, cursorRow * cellSize, cellSize, cellSize);
                    g.drawRect(cursorCol * cellSize + 1, cursorRow * cellSize + 1, cellSize - 2, cellSize - 2);
                }

            // Translation and clip return to the full screen so the frame, names and bubbles use
            // screen coordinates.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // The frame is two rectangles, one on the clip edge and one a pixel outside it.
            g.setColor(0x2f8542);
            g.drawRect(boardLeft, boardTop, boardWidth, boardHeight);

            g.setColor(0x429e56);
            g.drawRect(boardLeft - 1, boardTop - 1, boardWidth + 2, boardHeight + 2);
            paintNames(g);
        }
        TableScene.paintBubbles(g);
        super.paint(g);
    }

    /**
     * Net Client để cập nhật lượt đánh của đối thủ.
     */
    public final void applyMove(int seatId, byte col, byte row, int newSeat) {
        // Out-of-range cells are dropped; col is tested first so board[col] is never read with a
        // bad index, and bytes can be negative, hence the lower bounds.
        if (col < 0 || col >= board.length || row < 0 || row >= board[col].length) {
            return;
        }
        // The cursor jumps to the received cell, so it marks the last move.
        cursorCol = col;
        cursorRow = row;
        // The round clock restarts with turnLength seconds.
        TableScene.turnDeadline = System.currentTimeMillis() + TableScene.turnLength * 1000;
        // The stone is recorded before checkWin; its result is ignored here, but a win still sets
        // the line fields paint draws, and long runs show a bubble.
        board[col][row] = seatId;
        playerOnTurn = newSeat;
        checkWin(col, row);

        // The view recentres on the received move.
        scrollTargetX = cursorCol * cellSize - (GameCanvas.screenWidth >> 1);
        scrollTargetY = cursorRow * cellSize - (GameCanvas.screenHeight >> 1);
    }
}
