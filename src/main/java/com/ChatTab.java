/*
 * Holds one chat tab's wrapped text history and draws the visible slice of it with eased
 * scrolling. appendLine wraps text to the panel width and keeps the newest 100 lines. For the
 * current tab it also calls refresh, which jumps the view to the last page. scroll moves a target
 * one line per key and eases the drawn offset toward it, so it must be called repeatedly for the
 * view to settle.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class ChatTab {

    public ChatTab(String title, int id, MenuItem left, MenuItem right, boolean inputOnly) {
        this.lines = new Vector();
        this.lineHeight = 13;
        this.input = "";
        this.title = title;
        this.id = id;
        this.leftItem = left;
        this.rightItem = right;
        this.inputVisible = inputOnly;
        // Visible text height is the screen height minus both vertical margins and 54 pixels.
        this.viewHeight = (GameCanvas.screenHeight - (ChatScreen.offsetY << 1)) - 54;
        resetScroll();
        this.ready = true;
    }

    public final void appendLine(String line) {
        Vector lines = Fonts.chat.splitLines(line, GameCanvas.screenWidth - ((ChatScreen.offsetX << 1) + 30));
        int n = lines.size();
        for (int i = 0; i < n; i++) {
            this.lines.addElement(lines.elementAt(i));
            // keep at most 100 lines of history
            if (this.lines.size() > 100) {
                this.lines.removeElementAt(0);
            }
        }
        if (ChatScreen.getInstance().getTab(ChatScreen.getInstance().currentIndex) == this) {
            refresh();
        }
    }

    public final void refresh() {
        int rows = this.lines.size();
        ScrollIndicator.getInstance().reset(this.viewHeight, rows * 13, scrollOffset);
        this.contentHeight = (this.lineHeight * rows) - this.viewHeight;
        // a tab whose lines fit starts from its top
        scrollOffset = 0;
        if (this.lineHeight * rows > this.viewHeight) {
            scrollOffset = ((this.lineHeight * rows) - ((this.viewHeight / this.lineHeight) * this.lineHeight));
        }
        // the view stays on the last line until the player scrolls
        scrollTarget = scrollOffset;
    }

    public final void paint(Graphics g) {
        if (this.contentHeight > 0) {
            ScrollIndicator.getInstance().paint(g, GameCanvas.screenWidth - 48, 0);
        }
        g.setClip(0, 0, GameCanvas.screenWidth - (ChatScreen.offsetX << 1), (GameCanvas.screenHeight - (ChatScreen.offsetY << 1)) - 26);
        g.translate(0, -scrollOffset);
        // Only lines from the one at the top of the offset to one past a page are drawn, clamped
        // to the list.
        int a = scrollOffset / this.lineHeight;
        if (a < 0) {
            a = 0;
        }
        int b = a + ((this.viewHeight / this.lineHeight) + 1);
        if (b > this.lines.size()) {
            b = this.lines.size();
        }
        while (a < b) {
            Fonts.chat.drawString(g, (String) this.lines.elementAt(a), 10, (this.lineHeight * a) + 5, 0);
            a++;
        }
    }

    public final void scroll(int direction) {
        if (direction == -1 && scrollTarget >= this.lineHeight) {
            scrollTarget -= this.lineHeight;
        }
        if (direction == 1 && this.contentHeight > 0 && scrollTarget < this.contentHeight) {
            scrollTarget += this.lineHeight;
        }
        if (scrollOffset != scrollTarget) {
            // Four times the gap is added to velocity, its upper bits move the offset, and the low
            // 4 bits carry over. A 13-pixel gap gives 52, which means a 3-pixel move and a carry
            // of 4.
            acceleration = (scrollTarget - scrollOffset) << 2;
            velocity += acceleration;
            scrollOffset += velocity >> 4;
            velocity &= 0xf;
            ScrollIndicator.getInstance().setValue(scrollOffset, scrollOffset + 1);
        }
    }

    public final void resetScroll() {
        scrollOffset = 0;
        scrollTarget = 0;
        refresh();
        // Ends scrolled to the last page, because refresh overwrites the zeroed offset.
        scrollTarget = scrollOffset;
    }
    private Vector lines;
    private int lineHeight;
    private int contentHeight;
    public int viewHeight;
    public MenuItem leftItem;
    public MenuItem rightItem;
    public String title;
    public int id;
    public boolean ready;
    /** Set when a line arrives while the tab is not being read; the tab header then blinks. */
    public boolean unread;
    public String input;
    public boolean inputVisible;
    private int scrollTarget;
    private int scrollOffset;
    private int velocity;
    private int acceleration;
}
