/*
 * Ticker that scrolls queued messages one at a time from the right edge across a 20 px strip at
 * the top of the screen. addMessage queues text and restarts the scroll. update moves the text 2
 * px per call and moves on to the next message once the current one has fully left the left edge.
 * When the queue empties, the ticker removes itself from GameCanvas.renderables, and register
 * refuses to add a second one.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class ScrollingNotice extends RenderableEntity
{
    private Vector messages = new Vector();
    private int offsetX;
    private int limitX;
    private static ScrollingNotice instance;

    public static ScrollingNotice getInstance()
    {
        if (instance == null)
        {
            instance = new ScrollingNotice();
            return instance;
        }
        return instance;
    }

    public final void register()
    {
        boolean found = false;
        for (int i = 0; i < GameCanvas.renderables.size(); i++)
        {
            if (GameCanvas.renderables.elementAt(i) instanceof ScrollingNotice)
            {
                found = true;
                break;
            }
        }
        if (!found)
            super.register();
    }

    public final void addMessage(String text)
    {
        if (messages.size() == 0)
        {
            // The stop point is minus the text width: text 100 px wide on a 176 px screen scrolls
            // about 138 updates.
            limitX = -Fonts.plainFont.getWidth(text);
        }
        messages.addElement(text);
        // Every new message sends the current text back to the right edge.
        offsetX = GameCanvas.screenWidth;
    }

    public final void update()
    {
        offsetX -= 2;
        if (offsetX < limitX)
        {
            offsetX = GameCanvas.screenWidth;
            messages.removeElementAt(0);
            if (messages.size() <= 0)
            {
                GameCanvas.renderables.removeElement(this);
                return;
            }
            limitX = -Fonts.plainFont.getWidth((String)messages.elementAt(0));
        }
    }

    public final void paint(Graphics g)
    {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The first clip resets to the full screen, and the second narrows drawing to the top 20
        // px strip where the text scrolls.
        g.setClip(0, 0, GameCanvas.screenWidth, 20);
        g.translate(offsetX, 0);
        String text = (String)messages.elementAt(0);
        Fonts.tickerFont.drawString(g, text, 10, 4, 0);
    }
}
