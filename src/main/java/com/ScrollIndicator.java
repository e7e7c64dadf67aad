/*
 * Keeps one lazily created ScrollIndicator that draws a 4 px scroll bar: reset sizes the bar and
 * its track from the visible and total heights, setValue moves it for a scroll position, and paint
 * draws it. The overflow and visible flags are static, so each reset or setValue changes what
 * paint shows.
 */
package com;

import javax.microedition.lcdui.Graphics;

public final class ScrollIndicator {

    private static ScrollIndicator instance;

    public static ScrollIndicator getInstance() {
        if (instance == null) {
            instance = new ScrollIndicator();
        }
        return instance;
    }

    // Gauge
    private int range = 0;
    private int trackHeight;
    private int barOffset;
    private int percent = 100;
    private int ratio;
    private static boolean overflow = false;
    private static boolean visible = false;

    /**
     * For example, value 50, max 200 and scroll 100 give percent 25, range 150, ratio 66 and
     * barOffset 66 * 38 / 100 = 25. percent is never below 2.
     */
    public final void reset(int value, int max, int scroll) {
        trackHeight = value;
        percent = 100;
        barOffset = 0;
        range = max - value;
        if (max > value) {
            percent = value * 100 / max;
            if (percent < 2) {
                percent = 2;
            }
            ratio = scroll * 100 / range;
            max = value - value * percent / 100;
            barOffset = ratio * max / 100;
        }
        // Since range + value equals max, this is true exactly when max < value; setValue and
        // paint then return at once.
        overflow = range + value < value;

        visible = true;
    }

    public final void setValue(int value, int target) {
        if (overflow || range == 0) {
            return;
        }
        if (target < 0) {
            target = 0;
        }

        // With trackHeight 50, percent 25, range 150 and value 75, ratio is 50, maxOffset 38 and
        // barOffset 19.
        ratio = value * 100 / range;
        int maxOffset = trackHeight - trackHeight * percent / 100;
        barOffset = ratio * maxOffset / 100;
        // The offset stays at least 3 px short of trackHeight.
        if (barOffset > trackHeight - 3) {
            barOffset = trackHeight - 3;
        }
        // The bar shows only while the position differs from its target.
        if (value != target) {
            visible = true;
        } else {
            visible = false;
        }
    }

    public final void paint(Graphics g, int x, int y) {
        if (overflow || !visible) {
            return;
        }

        // The track is trackHeight px tall, and the bar is 4 px wide.
        g.setClip(x, 0, 4, trackHeight);
        g.setColor(0x5EA09B);
        g.fillRect(x, 1 + barOffset, 4, trackHeight * percent / 100 - 2);
    }

}
