/*
 * A soft-key bubble at the bottom of the screen that shows a wrapped title and lets the user step
 * through MenuItem options, with the middle soft key bound to the option on display. show stores
 * the title and options, calls layout to size the bubble, and copies the first option's action
 * into middleButton; moveSelection keeps that binding in step as the selection changes.
 * drawSoftKeys paints from the sizes layout computed, and handleSoftKeys reacts to keys 4 and 6
 * and to pointer taps before handing off to SoftKeyBar.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class ChoiceBubble extends SoftKeyBar {

    /**
     * Loaded once in the static block as a strip of 16 by 16 frames; drawSoftKeys cycles frames 0
     * to 7 while animating is set.
     */
    public static TileImage busyIcon;
    private String title = "";
    /**
     * Held by reference: show stores the caller's Vector itself.
     */
    private Vector options = new Vector();
    /**
     * Index into options; moveSelection wraps it into 0 to optionCount - 1.
     */
    private int selected = 0;
    private String[] titleLines;
    private int width;
    private int height;
    private int x;
    public boolean animating = false;
    private int frame = 0;
    /**
     * Cached by show; drawing and key navigation go by this count, not by options.size().
     */
    private int optionCount = 0;

    static {
        // The images must be taken between load and dispose.
        ResourceArchive.load("/effect.av");
        busyIcon = new TileImage(ResourceArchive.getImage("busy"), 16, 16);
        ResourceArchive.dispose();
    }

    public final void show(String title, MenuItem defaultButton, Vector options) {
        this.title = title;
        // Runs after the title is stored, since layout wraps the title text.
        layout();
        middleButton = defaultButton;
        selected = 0;
        if (options != null) {
            this.options = options;
            MenuItem item = (MenuItem) options.elementAt(selected);
            // Binds the middle soft key to option 0's action, so confirming without moving runs
            // it.
            defaultButton.action = item.action;
        } else {
            // With no options only the middle button's label is drawn, and moveSelection does
            // nothing.
            this.options.removeAllElements();
        }
        optionCount = this.options.size();
        frame = 0;
    }

    public final void layout() {
        // Margins shrink on narrow screens: 80 px at 200 px or wider, 40 below 200, 20 at 128 or
        // less; a 176 px screen gives a 136 px bubble.
        width = GameCanvas.screenWidth - 80;
        if (GameCanvas.screenWidth < 200) {
            width = GameCanvas.screenWidth - 40;
            if (GameCanvas.screenWidth <= 128) {
                width = GameCanvas.screenWidth - 20;
            }
        }

        // Text wraps 8 px inside each side; the height allows 15 px per line plus 20, at least 55,
        // so two lines (50) give 55 and three give 65.
        titleLines = Fonts.smallFont.wrap(title, width - 16);
        height = 20 + titleLines.length * 15;
        if (height < 55) {
            height = 55;
        }
        x = GameCanvas.centerX - width / 2;
    }

    public final void drawSoftKeys(Graphics g) {
        // Extra height for the bottom row: 12 px when a middle button is shown, 8 for the busy
        // icon alone; half of it is added to the panel, while the title is raised by the full
        // amount.
        int heightOffset = 0;
        if (middleButton != null) {
            heightOffset = 12;
        } else if (animating) {
            heightOffset = 8;
        }

        // The panel's bottom stays at screenHeight - 10: with height 55 and offset 12 it starts at
        // screenHeight - 71 and is 61 px tall.
        TabbedFramePanel.drawPanel(
                g,
                x,
                GameCanvas.screenHeight - 10 - height - heightOffset / 2,
                width,
                height + heightOffset / 2,
                TabbedFramePanel.palette[0],
                TabbedFramePanel.palette[1],
                0);
        
        if (middleButton != null) {
            g.setColor(0xecfbe9);
            // A 16 px strip behind the option or button label.
            g.fillRect(x + 1, GameCanvas.screenHeight - 35, width - 2, 16);
        }

        if (animating) {
            if (frame >= 8) {
                frame = 0;
            }
            busyIcon.drawFrame(frame++, GameCanvas.centerX, GameCanvas.screenHeight - 26, 0, 3, g);
        }

        if (optionCount > 0) {
            // The selected option's label takes the place of the middle button's own label.
            MenuItem item = (MenuItem) options.elementAt(selected);
            Fonts.smallFont.drawText(g, item.label, GameCanvas.centerX, GameCanvas.screenHeight - 34, 2);
            if (optionCount > 1) {
                int fitWidthSmall = Fonts.smallFont.textWidth(item.label);
                // The arrows span the label width plus 17 px, starting 11 px left of the label;
                // handleSoftKeys uses the same label width + 17 as its tap zone.
                TabbedFramePanel.drawAnimatedArrows(g, 0, GameCanvas.centerX - fitWidthSmall / 2 - 11, GameCanvas.screenHeight - 30, fitWidthSmall + 17);
            }
        } else if (middleButton != null) {
            Fonts.smallFont.drawText(g, middleButton.label, GameCanvas.centerX, GameCanvas.screenHeight - 34, 2);
        }

        // Lines are 12 px apart and centred on the bubble's middle, then raised by heightOffset.
        for (int i = 0; i < titleLines.length; i++) {
            Fonts.largeFont.drawText(g,
                    titleLines[i],
                    GameCanvas.centerX,
                    GameCanvas.screenHeight - 13
                    - height / 2 - titleLines.length * 6
                    + i * 12
                    - heightOffset,
                    2);
        }
    }

    /**
     * Moves by d with wraparound (3 options at index 0 with d = -1 gives 2) and rebinds
     * middleButton.action to the new option; it relies on show having set middleButton whenever
     * options exist.
     */
    private void moveSelection(int d) {
        if (optionCount > 0) {
            selected += d;
            if (selected < 0) { selected = optionCount - 1; }
            if (selected >= optionCount) { selected = 0; }
            MenuItem item = (MenuItem) options.elementAt(selected);
            middleButton.action = item.action;
        }
    }

    public final void handleSoftKeys() {
        if (GameCanvas.keys[4]) {
            // Each key flag is cleared once handled, so one press moves the selection once.
            GameCanvas.keys[4] = false;
            moveSelection(-1);
            
        } else if (GameCanvas.keys[6]) {
            GameCanvas.keys[6] = false;
            moveSelection(1);
        }
        
        if (GameCanvas.pointerReleased) {
            int fitWidth = 0;
            if (options != null && options.size() > 0) {
                MenuItem selectedItem = (MenuItem) options.elementAt(selected);
                fitWidth = Fonts.smallFont.textWidth(selectedItem.label) + 17;
            } else if (middleButton != null) {
                fitWidth = Fonts.smallFont.textWidth(middleButton.label) + 17;
            }
            // A tap on the centred label zone runs the middle action; otherwise a tap in the 20 px
            // row across the bubble steps the choice toward the side that was tapped.
            if (middleButton != null && GameCanvas.isPointerInside(GameCanvas.centerX - fitWidth / 2, GameCanvas.screenHeight - 36, fitWidth, 20)) {
                middleButton.action.run();
            } else if (GameCanvas.isPointerInside(x, GameCanvas.screenHeight - 38, width, 20)) {
                // deltaX is positive left of centre: with fitWidth 60, a tap 40 px left gives 40 >
                // 30 and steps back, while taps within 30 px of centre do nothing.
                int deltaX = GameCanvas.centerX - GameCanvas.pointerX;
                if (deltaX > fitWidth / 2) {
                    moveSelection(-1);
                } else if (deltaX < -fitWidth / 2) {
                    moveSelection(1);
                }
            }
        }

        // The base soft-key handling runs after the bubble's own.
        super.handleSoftKeys();
    }
}
