/*
 * Modal grid picker drawn over a parent screen, five cells per row at 12 pixels, each cell showing
 * a sprite frame taken from cells. open stores the screen underneath, setCells sizes the
 * GameCanvas.camera scroll area, and paint draws the parent, a frame, the current number and the
 * rows in view. Choosing the index that is already selected runs the center command.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class AreaSelector extends GameScreen {
    /**
     * Created on the first getInstance call and reused after that, so parentScreen and cells keep
     * their values between openings.
     */
    private static AreaSelector instance;
    public int[] cells;
    GameScreen parentScreen;
    private int columns = 5;
    private int cellSize = 12;

    public static AreaSelector getInstance() {
        if (instance == null) {
            instance = new AreaSelector();
        }
        return instance;
    }

    /**
     * Selection restarts at index 0 on each opening. parentScreen must be set before update or
     * paint run, because both call it.
     */
    public final void open(GameScreen gameScreen) {
        super.onShow();
        this.parentScreen = gameScreen;
        super.selectedIndex = 0;
    }

    public AreaSelector() {
        this.rightCommand = new MenuItem("Đóng", new ScreenCloseAction(this));
        this.centerCommand = new MenuItem("Chọn", new AreaSelectAction(this));
    }

    /**
     * A second selection of the current index acts as a confirmation: the center command runs
     * before the base class stores the index.
     */
    public final void setIndex(int v) {
        if (super.selectedIndex == v) {
            if (this.centerCommand != null) {
                this.centerCommand.action.run();
            }
        }
        super.setIndex(v);
    }

    public final void setCells(int[] cells) {
        this.cells = cells;
        int x = GameCanvas.centerX - 31;
        int y = GameCanvas.centerY - 38;
        int cellSize = this.cellSize;
        int cellSize2 = this.cellSize;
        // The grid origin must match the offsets used in paint. Content height counts a partly
        // filled last row too: 12 cells give 3 rows, 36 pixels.
        GameCanvas.camera.setup(x, y, cellSize, cellSize2, this.cellSize * this.columns, (cells.length + this.columns - 1) / this.columns * this.cellSize, this.cellSize * this.columns, 61, cells.length);
    }

    public final void handleInput() {
        super.handleInput();
    }

    /**
     * The parent screen keeps updating while this selector is drawn on top of it.
     */
    public final void update() {
        this.parentScreen.update();
    }

    public final void paint(Graphics g) {
        g.translate(0, 0);
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        this.parentScreen.paint(g);
        TabbedFramePanel.drawFrame(g, GameCanvas.centerX - 35, GameCanvas.centerY - 42, 71, 94);
        Fonts.secondary.drawString(g, new StringBuffer().append("Khu vực ").append(super.selectedIndex).toString(), GameCanvas.centerX, GameCanvas.centerY + 28, 2);
        int x = GameCanvas.centerX - 31;
        int y = GameCanvas.centerY - 38;
        g.translate(x, y);
        g.setClip(0, 3, 60, 61);
        y = ScrollController.scrollY;
        // Rows scroll vertically by ScrollController.scrollY.
        g.translate(0, -y);
        // The highlight sits 3 pixels inside its cell. Index 7 gives column 2 and row 1, so a 9 by
        // 9 box at (27, 15).
        x = super.selectedIndex % this.columns * this.cellSize + 3;
        int cellSize = this.cellSize - 3;
        y = super.selectedIndex / this.columns * this.cellSize + 3;
        TabbedFramePanel.fillBackground(g, x, y, cellSize, this.cellSize - 3);
        // Only cells in rows scrolled into view are drawn, from range.x up to but not including
        // range.y.
        Point range = GameCanvas.computeScrollRange(ScrollController.scrollY, this.cellSize, this.cells.length, this.columns, 61);
        for (y = range.x; y < range.y; y++) {
            RoomMenu.statSprite.drawFrame(this.cells[y], (y % this.columns) * this.cellSize, (y / this.columns) * this.cellSize, 0, g);
        }
        super.paint(g);
    }
}
