/*
 * Base for the game's screens. It owns the three soft-key commands, routes soft-key taps and keys
 * 5, 12 and 13 to them, and paints their labels along with a traffic counter and a message badge.
 * Subclasses implement update and call super.handleInput and super.paint for this shared
 * behaviour. onShow makes a screen the canvas's current one, and only the current screen draws
 * labels. While the chat dialog is active, its close, chat and delete commands take the place of
 * the left, center and right commands. Static helpers draw a tiled wood background and a cached
 * full-screen background image.
 */
package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public abstract class GameScreen {
    /**
     * Height of one text row, the small font height plus 6, set in the static block. Subclasses
     * step lines by it.
     */
    protected static final int menuBarHeight;

    public void setIndex(int index)
    {
        selectedIndex = index;
    }

    public static void initSoftKeys()
    {
        // The zones sit 24 pixels above the bottom: left at x 0, center 20 pixels left of centerX,
        // and right 40 pixels from the right edge. This must run before softKeyAt, which reads all
        // three points.
        softKeys[0] = new Point(0, GameCanvas.screenHeight - 24);
        softKeys[1] = new Point(GameCanvas.centerX - 20, GameCanvas.screenHeight - 24);
        softKeys[2] = new Point(GameCanvas.screenWidth - 40, GameCanvas.screenHeight - 24);
    }

    public void onShow()
    {
        // Clears held keys before switching, so a key pressed on the old screen does not act on
        // this one.
        GameCanvas.clearKeys();
        GameCanvas.currentScreen = this;
        GameCanvas.instance.setFullScreenMode(true);
    }

    public void paint(Graphics g)
    {
        // Screens 200 pixels high or less use a margin of 10 and a yOffset of 10; taller ones use
        // 5 and 0.
        if(GameCanvas.screenHeight > 200)
        {
            yOffset = 0;
            menuMargin = 5;
        } else
        {
            yOffset = 10;
            menuMargin = 10;
        }
        // Undoes any translation and clip a subclass left, so labels and counters use screen
        // coordinates.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Labels are hidden while the scroll menu is active or a soft key bar is set.
        if(ChatDialog.getInstance().chatActive)
            paintCommands(g, ChatDialog.getInstance().closeCommand, ChatDialog.getInstance().chatCommand, ChatDialog.getInstance().deleteCommand);
        else
        if(!GameCanvas.scrollMenu.active && GameCanvas.softKeyBar == null)
            paintCommands(g, leftCommand, centerCommand, rightCommand);
        if(GameCanvas.currentScreen == LoginScreen.instance && GameCanvas.softKeyBar == null)
        {
            Fonts.large.drawString(g, LoginScreen.versionText, GameCanvas.screenWidth - 2, 2, 1);
        } else
        {
            // network traffic so far, in kB
            int traffic = NetworkConnection.getInstance().bytesReceived + NetworkConnection.getInstance().bytesSent;
            // Whole kB, then one decimal digit from the remainder: 2560 bytes give 2 and 512 * 10
            // / 1024 = 5, which prints as 2.5 kB.
            Fonts.large.drawString(g, "" + traffic / 1024 + "." + (traffic % 1024) * 10 / 1024 + " kB", GameCanvas.screenWidth - 2, 2, 1);
        }
        // The count is drawn over an icon at the top right, only when it is positive.
        if(badgeCount > 0)
        {
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            g.drawImage(messageBadgeIcon, GameCanvas.screenWidth - 17, 15, 0);
            Fonts.medium.drawString(g, String.valueOf(badgeCount), GameCanvas.screenWidth - 20, 13, 1);
        }
    }

    private void paintCommands(Graphics g, MenuItem leftCmd, MenuItem centerCmd, MenuItem rightCmd)
    {
        if(GameCanvas.screenHeight > 200)
        {
            yOffset = 0;
            menuMargin = 5;
        } else
        {
            yOffset = 10;
            menuMargin = 10;
        }
        // Only the current screen draws labels, so a screen painted beneath another draws none.
        if(GameCanvas.currentScreen == this)
        {
            // Labels sit at screenHeight minus the small font height minus the margin plus
            // yOffset. A height of 180 with a 12-pixel font gives 180 - 12 - 10 + 10 = 158.
            if(leftCmd != null)
                Fonts.medium.drawString(g, leftCmd.label, 5, GameCanvas.screenHeight - Fonts.small.getHeight() - menuMargin + yOffset, 0);
            if(centerCmd != null)
                Fonts.medium.drawString(g, centerCmd.label, GameCanvas.centerX, GameCanvas.screenHeight - Fonts.small.getHeight() - menuMargin + yOffset, 2);
            if(rightCmd != null)
                Fonts.medium.drawString(g, rightCmd.label, GameCanvas.screenWidth - 5, GameCanvas.screenHeight - Fonts.small.getHeight() - menuMargin + yOffset, 1);
        }
    }

    public abstract void update();

    /**
     * Taps on a soft key come first, then keys 5 (center), 12 (left) and 13 (right). Each key flag
     * is cleared before its command runs, so a command fires once per press.
     */
    public void handleInput()
    {
        // Steps 10, 8, 6 and so on down to 0.
        if(yOffset > 0)
            yOffset -= 2;
        if(GameCanvas.pointerReleased)
        {
            int i = softKeyAt();
            if(i != -1)
            {
                switch(i)
                {
                case 0:
                    if(ChatDialog.getInstance().chatActive)
                    {
                        ChatDialog.getInstance().closeCommand.action.run();
                    } else
                    if(leftCommand != null && leftCommand.action != null)
                        leftCommand.action.run();
                    break;

                case 1:
                    // With no center command, a center tap falls back to the left command, except
                    // on a TableScene or when the canvas reports pointer events.
                    if(ChatDialog.getInstance().chatActive)
                    {
                        ChatDialog.getInstance().chatCommand.action.run();
                    } else
                    if(centerCommand != null && centerCommand.action != null)
                        centerCommand.action.run();
                    else
                    if(leftCommand != null && leftCommand.action != null && !(GameCanvas.currentScreen instanceof TableScene) && !GameCanvas.instance.hasPointerEvents())
                        leftCommand.action.run();
                    break;

                case 2:
                    if(ChatDialog.getInstance().chatActive)
                    {
                        ChatDialog.getInstance().deleteCommand.action.run();
                    } else
                    if(rightCommand != null && rightCommand.action != null)
                        rightCommand.action.run();
                    break;
                }
                // The soft key takes the tap: the screen and its grid, after this, see no release.
                GameCanvas.pointerReleased = false;
            }

        }
        if(GameCanvas.keys[5])
        {
            GameCanvas.keys[5] = false;
            if(ChatDialog.getInstance().chatActive)
                ChatDialog.getInstance().chatCommand.action.run();
            else
            if(centerCommand != null && centerCommand.action != null)
                centerCommand.action.run();
        }
        if(GameCanvas.keys[12])
        {
            GameCanvas.keys[12] = false;
            if(ChatDialog.getInstance().chatActive)
                ChatDialog.getInstance().closeCommand.action.run();
            else
            if(leftCommand != null && leftCommand.action != null)
                leftCommand.action.run();
        }
        if(GameCanvas.keys[13])
        {
            GameCanvas.keys[13] = false;
            if(ChatDialog.getInstance().chatActive)
                ChatDialog.getInstance().deleteCommand.action.run();
            else
            if(rightCommand != null && rightCommand.action != null)
                rightCommand.action.run();
        }
    }

    /**
     * The soft key whose 40×22 zone holds the pointer, or -1. handleInput gives the release there
     * to that key, so a screen's own tap area leaves the zones to them.
     */
    public static int softKeyAt()
    {
        for(int i = 0; i < 3; i++)
            if(GameCanvas.isPointerInside(softKeys[i].x, softKeys[i].y, 40, 22))
                return i;
        return -1;
    }

    public void onKey(int key)
    {
    }

    /**
     * Tiles are 64 by 24 pixels. One extra row and column cover the partial tiles at the edges: a
     * width of 176 gives 176 / 64 + 1 = 3 columns.
     */
    public static void drawWoodBackground(Graphics g)
    {
        for(int row = 0; row < GameCanvas.screenHeight / 24 + 1; row++)
        {
            for(int col = 0; col < GameCanvas.screenWidth / 64 + 1; col++)
                g.drawImage(woodTile, col << 6, row * 24, 0);

        }
    }

    public static void drawBackground(Graphics g)
    {
        // The image is built on first use, and later calls reuse it.
        if(backgroundImage == null)
            createBackground();
        g.drawImage(backgroundImage, 0, 0, 0);
    }

    /**
     * Draws wood tiles, then square outlines centred on the screen and spaced by seg, the larger
     * screen side divided by ten. Each square is drawn twice, dark and light, one pixel apart. At
     * 240 by 320, seg is 32, so 32 squares are drawn with side 2 * i * 32, most of them reaching
     * past the screen. An existing image is drawn over, not replaced.
     */
    public static void createBackground()
    {
        if(backgroundImage == null)
            backgroundImage = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        Graphics g = backgroundImage.getGraphics();
        drawWoodBackground(g);
        int seg = 0;
        if(GameCanvas.screenWidth < GameCanvas.screenHeight)
            seg = GameCanvas.screenHeight / 10;
        else
            seg = GameCanvas.screenWidth / 10;
        for(int i = 0; i < seg; i++)
        {
            g.setColor(0x652a04);
            g.drawRect((GameCanvas.centerX - i * seg) - 1, GameCanvas.centerY - i * seg, seg * i << 1, seg * i << 1);
            g.setColor(0xcc760f);
            g.drawRect(GameCanvas.centerX - i * seg, (GameCanvas.centerY - i * seg) + 1, seg * i << 1, seg * i << 1);
        }

    }

    /**
     * Bottom gap for the command labels, 5 or 10, set again on every paint.
     */
    private static int menuMargin;
    public static int yOffset = 0;
    public int selectedIndex = 0;
    public MenuItem leftCommand;
    public MenuItem centerCommand;
    public MenuItem rightCommand;
    public static Image topImage;
    public static Image backgroundImage;
    public static Image woodTile;
    public static Image messageBadgeIcon;
    /**
     * Tap zones for the left, center and right commands, filled by initSoftKeys.
     */
    public static Point softKeys[] = new Point[3];
    /**
     * Unread count shown in the badge; a value of 0 or less hides the badge.
     */
    public static int badgeCount = 0;

    /**
     * Runs when the class first loads, so Fonts.small must be ready by then. The wood tile is
     * taken from the archive before dispose is called.
     */
    static 
    {
        menuBarHeight = Fonts.small.getHeight() + 6;
        ResourceArchive.load("/ongame.av");
        woodTile = ResourceArchive.getImage("wood");
        ResourceArchive.dispose();
    }
}
