/*
 * On-screen touch keypad at the bottom of the canvas that turns pointer presses into key events on
 * GameCanvas.instance. Two layouts share one rectangle: a two-row pad of eight command and
 * direction keys and a three-row phone pad of twelve keys. The ABC and Xong keys switch between
 * them through topMode. update reads and consumes the pointer flags, maps the touched cell to
 * index column plus four times row, and dispatches it, while paint draws the active layout.
 * selectedKey links a press to its release and drives the highlight.
 */
package com;

import javax.microedition.lcdui.Graphics;
import main.GameCanvas;

public final class KeypadWidget {
    /**
     * Labels of the two-row pad, four per row, in row order. The Top and Down entries are drawn as
     * arrows, not as text.
     */
    private static String[] bottomLabels;
    /**
     * Labels of the three-row pad, in the same four-column order. pressKey handles indices 3, 7
     * and 11 as commands.
     */
    private static String[] topLabels;
    private int bottomCellWidth;
    private int bottomRowHeight;
    private int bottomY;
    private int height;
    /**
     * Index of the key currently held, or -1 when none. It is set on press and cleared on release.
     */
    private int selectedKey = -1;
    private int topCellWidth;
    private int topRowHeight;
    private int topX;
    private int topY;
    /**
     * True while the three-row pad is shown.
     */
    private boolean topMode = false;
    private int width;

    static {
        String[] strArr = new String[8];
        strArr[0] = "-";
        strArr[1] = "Top";
        strArr[2] = "ABC";
        strArr[3] = "-";
        strArr[4] = "~";
        strArr[5] = "Down";
        strArr[6] = "Ă";
        strArr[7] = "OK";
        bottomLabels = strArr;
        strArr = new String[12];
        strArr[0] = ".,?!1";
        strArr[1] = "ABC2";
        strArr[2] = "DEF3";
        strArr[3] = "Xóa";
        strArr[4] = "GHI4";
        strArr[5] = "JKL5";
        strArr[6] = "MNO6";
        strArr[7] = "Xong";
        strArr[8] = "PQRS7";
        strArr[9] = "TUV8";
        strArr[10] = "WXYZ9";
        strArr[11] = "0";
        topLabels = strArr;
    }

    /**
     * Takes two sixths of the canvas height and shrinks GameCanvas.screenHeight by that amount, so every
     * new instance shrinks the game area again. Example: height 320 gives (53 << 1) = 106, which
     * leaves 214, and the pad starts at y 214.
     */
    public KeypadWidget() {
        this.height = (GameCanvas.screenHeight / 6) << 1;
        GameCanvas.screenHeight -= this.height;
        this.scrollOffset = 0;
        this.bottomY = GameCanvas.screenHeight;
        this.width = GameCanvas.screenWidth;
        this.bottomCellWidth = this.width / 4;
        this.bottomRowHeight = this.height / 2;
        this.topX = 0;
        this.topY = this.bottomY;
        this.topRowHeight = this.height / 3;
        this.topCellWidth = this.width / 4;
    }

    /**
     * Handles a press on the three-row pad. Keys outside column 3 send digit key codes, and column
     * 3 holds Xóa, Xong and 0.
     */
    private void pressKey(int keyIndex) {
        int keyCode;
        // The three left columns send the digit keys '1'..'9' and '0'; the right column holds commands
        if (keyIndex % 4 != 3) {
            // Subtracting one per row skips the command column: index 0 gives 49 ('1'), index 4
            // gives 52 ('4') and index 10 gives 57 ('9').
            keyCode = ((keyIndex + 49) - (keyIndex / 4));
            GameCanvas.instance.keyPressed(keyCode);
            return;
        }
        switch (keyIndex) {
            case 3:
                // When the chat dialog is active, Xóa deletes there. Otherwise it runs the current
                // screen's right command, but only if that command's label is Xóa, and else does
                // nothing.
                if (ChatDialog.getInstance().chatActive) {
                    ChatDialog.getInstance().deleteCommand.action.run();
                    return;
                } else if (GameCanvas.currentScreen.rightCommand != null && GameCanvas.currentScreen.rightCommand.label.equals("Xóa")) {
                    GameCanvas.currentScreen.rightCommand.action.run();
                    return;
                } else {
                    return;
                }
            case 7:
                // Xong returns to the bottom pad. Clearing the selection means its release sends
                // nothing there.
                this.selectedKey = -1;
                this.topMode = false;
                return;
            // Key 0 sits in the command column, so it is sent here as code 48.
            case 11:
                GameCanvas.instance.keyPressed(48);
                return;
            default:
                return;
        }
    }

    /**
     * Handles a press on the two-row pad. Every key except ABC sends a fixed negative key code:
     * Top sends -1, Down sends -2 and OK sends -5.
     */
    private void pressSoftKey(int keyIndex) {
        switch (keyIndex) {
            case 0:
                GameCanvas.instance.keyPressed(-6);
                return;
            case 1:
                GameCanvas.instance.keyPressed(-1);
                return;
            // ABC switches to the three-row pad. Clearing selectedKey means this press gets no
            // release.
            case 2:
                this.selectedKey = -1;
                this.topMode = true;
                return;
            case 3:
                GameCanvas.instance.keyPressed(-7);
                return;
            case 4:
                GameCanvas.instance.keyPressed(-3);
                return;
            case 5:
                GameCanvas.instance.keyPressed(-2);
                return;
            case 6:
                GameCanvas.instance.keyPressed(-4);
                return;
            case 7:
                GameCanvas.instance.keyPressed(-5);
                return;
            default:
                return;
        }
    }

    /**
     * Sends the key release that matches pressSoftKey, so each press on the two-row pad is paired
     * with a release of the same code.
     */
    private static void releaseSoftKey(int keyIndex) {
        switch (keyIndex) {
            case 0:
                GameCanvas.instance.keyReleased(-6);
                return;
            case 1:
                GameCanvas.instance.keyReleased(-1);
                return;
            // ABC sent no key code, so there is nothing to release.
            case 2:
                return;
            case 3:
                GameCanvas.instance.keyReleased(-7);
                return;
            case 4:
                GameCanvas.instance.keyReleased(-3);
                return;
            case 5:
                GameCanvas.instance.keyReleased(-2);
                return;
            case 6:
                GameCanvas.instance.keyReleased(-4);
                return;
            case 7:
                GameCanvas.instance.keyReleased(-5);
                return;
            default:
                return;
        }
    }

    /**
     * Runs each frame. A press or release is handled only while the pointer is inside the active
     * pad's rectangle.
     */
    public final void update() {
        int i;
        int col;
        int row;
        if (this.topMode) {
            if (GameCanvas.isPointerInside(this.topX, this.topY, this.width, this.height)) {
                if (GameCanvas.pointerPressed) {
                    col = (GameCanvas.pointerX - this.topX) / this.topCellWidth;
                    row = (GameCanvas.pointerY - this.topY) / this.topRowHeight;
                    // Example with width 240 and height 106: cells are 60 wide and rows 35 high. A
                    // touch at x 130, 40 pixels below topY, gives column 2, row 1, index 6, the
                    // MNO6 key.
                    i = col + (row << 2);
                    this.selectedKey = i;
                    if (this.topMode) {
                        pressKey(i);
                    } else {
                        pressSoftKey(i);
                    }
                    // Clearing the flag consumes the press, so a held pointer fires the key only
                    // once.
                    GameCanvas.pointerPressed = false;
                }
                row = this.selectedKey;
                // On the three-row pad a release sends no key-up event and only removes the
                // highlight.
                if (GameCanvas.pointerReleased && row != -1) {
                    if (!this.topMode) {
                        releaseSoftKey(row);
                    }
                    this.selectedKey = -1;
                }
            }
        } else if (GameCanvas.isPointerInside(0, this.bottomY, this.width, this.height)) {
            if (GameCanvas.pointerPressed) {
                col = GameCanvas.pointerX / this.bottomCellWidth;
                row = (GameCanvas.pointerY - this.bottomY) / this.bottomRowHeight;
                // With height 106 the rows are 53 high. A touch at x 130, 60 pixels below bottomY,
                // gives index 6, the Ă key, which sends -4.
                i = col + (row << 2);
                this.selectedKey = i;
                if (this.topMode) {
                    pressKey(i);
                } else {
                    pressSoftKey(i);
                }
                GameCanvas.pointerPressed = false;
            }
            row = this.selectedKey;
            if (GameCanvas.pointerReleased && row != -1) {
                if (!this.topMode) {
                    releaseSoftKey(row);
                }
                this.selectedKey = -1;
            }
        }
    }

    /**
     * Draws in absolute coordinates: background, border, grid lines, the selected key inset by one
     * pixel, then labels centred in each cell.
     */
    public final void paint(Graphics g) {
        int i;
        int col;
        int i2;
        // Cancels any translation left over from earlier painting.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        if (this.topMode) {
            g.setClip(this.topX, this.topY, this.width, this.height);
            g.setColor(15070459);
            g.fillRect(this.topX, this.topY, this.width, this.height);
            g.setColor(1);
            g.drawRect(this.topX, this.topY, this.width - 1, this.height - 1);
            for (i2 = 1; i2 < 4; i2++) {
                g.fillRect(this.topX + (this.topCellWidth * i2), this.topY, 1, this.height);
            }
            for (i2 = 1; i2 < 3; i2++) {
                g.fillRect(this.topX, this.topY + (this.topRowHeight * i2), this.width, 1);
            }
            for (i2 = 0; i2 < topLabels.length; i2++) {
                if (this.selectedKey == i2) {
                    g.setColor(16514186);
                    g.fillRect((this.topX + ((i2 % 4) * this.topCellWidth)) + 1, (this.topY + ((i2 / 4) * this.topRowHeight)) + 1, this.topCellWidth - 2, this.topRowHeight - 2);
                }
                Fonts.primary.drawString(g, topLabels[i2], (this.topX + (i2 % 4) * this.topCellWidth) + (this.topCellWidth / 2), ((this.topY + (i2 / 4) * this.topRowHeight) + -5) + (this.topRowHeight / 2), 2);
            }
            return;
        }
        g.setClip(0, this.bottomY, this.width, this.height);
        g.setColor(15070459);
        g.fillRect(0, this.bottomY, this.width, this.height);
        g.setColor(1);
        g.drawRect(0, this.bottomY, this.width - 1, this.height - 1);
        for (i = 1; i < 4; i++) {
            g.fillRect(0 + (this.bottomCellWidth * i), this.bottomY, 1, this.height);
        }
        // The two-row pad needs only one horizontal divider.
        for (col = 1; col < 2; col++) {
            g.fillRect(0, this.bottomY + (this.bottomRowHeight * col), this.width, 1);
        }
        for (col = 0; col < bottomLabels.length; col++) {
            if (this.selectedKey == col) {
                g.setColor(16514186);
                g.fillRect((0 + ((col % 4) * this.bottomCellWidth)) + 1, (this.bottomY + ((col / 4) * this.bottomRowHeight)) + 1, this.bottomCellWidth - 2, this.bottomRowHeight - 2);
            }
            if (bottomLabels[col].equals("Top")) {
                // The same 9 by 13 region of the font image is drawn rotated by 90 degrees for Top
                // and by 270 degrees for Down, anchored at its top left.
                g.drawRegion(Fonts.primary.image, 0, 1885, 9, 13, 5, (0 + (col % 4) * this.bottomCellWidth) + (this.bottomCellWidth / 2) + -5, (this.bottomY + (col / 4) * this.bottomRowHeight) + -5 + (this.bottomRowHeight / 2), 20);
            } else if (bottomLabels[col].equals("Down")) {
                g.drawRegion(Fonts.primary.image, 0, 1885, 9, 13, 6, (0 + (col % 4) * this.bottomCellWidth) + (this.bottomCellWidth / 2) + -7, (this.bottomY + (col / 4) * this.bottomRowHeight) + -1 + (this.bottomRowHeight / 2), 20);
            } else {
                Fonts.primary.drawString(g, bottomLabels[col], 0 + ((col % 4) * this.bottomCellWidth) + (this.bottomCellWidth / 2), ((this.bottomY + (col / 4) * this.bottomRowHeight) + -5) + (this.bottomRowHeight / 2), 2);
            }
        }
    }

    private int scrollOffset;
}
