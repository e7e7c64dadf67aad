/*
 * Short-lived popup text that rises, then sinks, and removes itself from GameCanvas.floatingTexts
 * after 40 updates. One constructor builds a signed number with an optional icon; the other builds
 * a plain string drawn in one of two fonts.
 */
package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class FloatingText {
    private String text;
    private int x;
    private int y;
    private int age;
    private boolean isText;
    private Image image;
    private byte speed;
    private byte style;

    public FloatingText(int x, int y, int value, int speed, Image image) {
        this.text = "";
        this.isText = false;
        this.style = (byte) -1;
        this.speed = (byte) speed;
        this.x = x;
        this.y = y;
        // Positive values get a plus sign and negatives keep their own minus, so 5 becomes +5, -3
        // stays -3 and 0 stays 0.
        if (value > 0) {
            this.text = "+";
        }
        this.text = new StringBuffer().append(this.text).append(value).toString();
        this.image = image;
        this.isText = false;
        this.style = (byte) -1;
    }

    public FloatingText(int x, int y, String text, int speed, int style) {
        this.text = "";
        this.isText = false;
        this.style = (byte) -1;
        this.speed = (byte) speed;
        this.x = x;
        this.y = y;
        this.text = text;
        this.age = 0;
        this.isText = true;
        this.style = (byte) style;
    }

    public final void update() {
        this.age++;
        if (this.age > 40) {
            this.image = null;
            GameCanvas.floatingTexts.removeElement(this);
        }
        // Moves up by twice speed on the first two updates, then down by speed on each later
        // update.
        if (this.age < 3) {
            this.y += (-2) * this.speed;
        } else {
            this.y += this.speed;
        }
    }

    public final void paint(Graphics g) {
        if (this.isText) {
            // Style 0 uses the highlight font; every other style uses the notice font.
            if (this.style == 0) {
                Fonts.highlight.drawString(g, this.text, this.x, this.y, 2);
            } else {
                Fonts.notice.drawString(g, this.text, this.x, this.y, 2);
            }
            return;
        }
        Fonts.number.drawString(g, this.text, this.x, this.y, 2);
        if (this.image != null) {
            // Anchor 33 (HCENTER|BOTTOM) puts the icon's bottom edge at the text's point.
            g.drawImage(this.image, this.x, this.y, 33);
        }
    }
}
