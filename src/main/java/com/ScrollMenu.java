/*
 * Runs a popup menu of MenuItems whose layout is picked by the open method called: openHorizontal
 * for the icon strip, openList for the text list and openRadial for the wheel drawn around the
 * local player. The public per-frame methods share this state: handleInput turns keys and pointer
 * events into a selected index plus a scroll target or spin direction, animate eases the drawn
 * scroll positions, slide-in offsets, list top and wheel angles toward those targets, and paint
 * draws from the eased values. Confirming clears active and runs the selected item's action,
 * preceded by the shared backItem's action when openRadial set one.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

/**
 * One menu, three layouts: a horizontal icon strip (horizontal), a vertical text list (mode 0) and
 * a radial wheel (mode 1). paint and handleInput test horizontal first, then mode.
 */
public final class ScrollMenu {

    // State
    private boolean horizontal = false;
    // Vertical
    private int baseY;
    // List attributes
    private Vector items;
    /**
     * Taken from items.size() when a menu opens; input and painting go by this count.
     */
    private int count = 0;
    // Scrolling
    private int targetScroll;
    /**
     * Drawn horizontal scroll in px, eased toward targetScroll by animate; velocity keeps the
     * sub-step remainder, and force is the pull recomputed on each frame.
     */
    private int scrollPos;
    private int scrollVelocity;
    private int scrollForce;
    /**
     * Largest resting targetScroll for the strip; a drag may go 30 px past either end before
     * animate pulls it back.
     */
    private int maxScroll;
    /**
     * Pointer travel since the press, scaled in handleInput; both the strip and the list use it.
     */
    private int dragDelta = 0;
    /**
     * The list's counterparts of the scroll fields, as a vertical content offset in px;
     * maxDragScroll is the height of the rows beyond the five visible.
     */
    private int dragTarget;
    private int dragScroll;
    private int dragVelocity;
    private int dragForce;
    private int maxDragScroll;
    // Layout
    private int centerX;
    /**
     * Top of the strip, final top of the list, or the wheel centre's y in radial mode; in list
     * mode centerX holds the frame's left x.
     */
    private int top;
    /**
     * Cell width: 24 in the strip; in the list, the widest label plus 10, at least 100.
     */
    private int itemWidth;
    public int selectedIndex;
    private int contentHeight;
    /**
     * Each open sets this to screenHeight and animate halves it toward 0; only the horizontal
     * strip is drawn with it.
     */
    private int slideOffset;
    // Radial menu
    private static Image subIcon;
    private static Image  focusIcon;
    public static TileImage commandIcon;
    private int mode;
    /**
     * Current angle of each wheel slot in degrees, stepped by animate while a spin runs.
     */
    private short[] angles;
    private int segments = 6;
    /**
     * Index of the focused wheel slot, 0 to segments - 1, moved one step per finished spin
     * together with selectedIndex.
     */
    private int rotation;
    /**
     * Wheel radius in px, grown from 15 by 5 per animate until it reaches maxRadius.
     */
    private int radius;
    private int maxRadius = 36;
    /**
     * Degrees per frame divided by 10: 2 while the wheel opens and 1 after, so a spin takes 3 or 6
     * frames.
     */
    private int spinSpeed;
    /**
     * 1 or -1 while a spin runs, 0 when the wheel is still; input starts a spin only at 0.
     */
    private int spinDirection;
    private int spinTicks;
    /**
     * Set by each open method and cleared whenever the menu confirms or closes.
     */
    public boolean active;

    static {
        // The images must be taken between load and dispose.
        ResourceArchive.load("/effect.av");
        subIcon = ResourceArchive.getImage("subIcon");
        focusIcon = ResourceArchive.getImage("focusIcon");
        commandIcon = new TileImage(ResourceArchive.getImage("command"), 24, 24);
        ResourceArchive.dispose();
    }

    public final ButtonItem createItem(String label, Action action, int icon) {
        // Wraps action in a ForwardAction bound to this menu before handing it to the IconButton.
        return new IconButton(this, label, new ForwardAction(this, action), icon);
    }

    public final void openHorizontal(Vector items, int centerX, int top, int fitWidth) {
        slideOffset = GameCanvas.screenHeight;
        horizontal = true;
        active = true;
        this.centerX = centerX;
        this.top = top;
        itemWidth = 24;
        this.items = items;
        count = items.size();
        // selectedIndex carries over from the previous opening while it is still in range.
        if (selectedIndex >= count) {
            selectedIndex = 0;
        }
        // The number of cells subtracted depends on screen width (3 below 200 px, 4 below 300,
        // else 6): 20 items of 24 px on a 240 px screen give 480 + 20 - 120 - 96 = 284, and a
        // short strip gives a negative value that is clamped to 0.
        if (GameCanvas.screenWidth < 200) {
            maxScroll = count * itemWidth + 20 - GameCanvas.centerX - 3 * itemWidth;
        } else if (GameCanvas.screenWidth < 300) {
            maxScroll = count * itemWidth + 20 - GameCanvas.centerX - 4 * itemWidth;
        } else {
            maxScroll = count * itemWidth + 20 - GameCanvas.centerX - 6 * itemWidth;
        }
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        // Strip menus run no back action; openRadial sets its own.
        backItem = null;
    }

    public final void openRadial(Vector items, int startIndex, Action back) {
        slideOffset = GameCanvas.screenHeight;
        mode = 1;
        spinDirection = 0;
        spinTicks = 0;
        this.items = items;
        count = this.items.size();
        top = GameCanvas.screenHeight - 20;
        rotation = 1;
        // The wheel centres 20 px above the local player's screen position, which is the world
        // position minus the camera view.
        top = GameMidlet.localPlayer.posY - Camera.viewY - 20;
        centerX = GameMidlet.localPlayer.posX - Camera.viewX;
        maxRadius = 36;
        radius = 15;
        // Spin steps are faster while the wheel grows; animate drops this to 1 once radius reaches
        // maxRadius.
        spinSpeed = 2;
        baseY = GameCanvas.screenHeight - GameScreen.menuBarHeight;
        active = true;
        horizontal = false;
        selectedIndex = startIndex;
        if (selectedIndex >= items.size()) {
            selectedIndex = 0;
        }

        angles = new short[segments];
        for(int i = 0; i < segments; ++i) {
            // Six slots 60 degrees apart: 0, 60, and so on up to 300.
            angles[i] = (short)(i * (360 / segments));
        }

        // Its action runs before the chosen item's own on every confirm path.
        backItem = new MenuItem("", back);
    }

    /**
     * Static, so the latest open call on any ScrollMenu decides whether a back action runs.
     */
    private static MenuItem backItem;

    public final void openList(Vector items, int xOption) {
        slideOffset = GameCanvas.screenHeight;
        mode = 0;
        this.items = items;
        count = items.size();

        contentHeight = 0;
        itemWidth = 0;

        int fitWidth;
        for (int i = 0; i < count; i++) {
            MenuItem item = (MenuItem) this.items.elementAt(i);
            fitWidth = Fonts.smallFont.textWidth(item.label);
            if (fitWidth > itemWidth) {
                itemWidth = fitWidth;
            }
            // One bar height per row.
            contentHeight += GameScreen.menuBarHeight;
        }
        itemWidth += 10;
        if (itemWidth < 100) {
            itemWidth = 100;
        }
        // Adds 4 px of padding; at most five rows are shown, so 8 items still give five bar
        // heights plus 4.
        contentHeight += 4;
        // xOption 0 pins the list 2 px from the left edge, 1 pins it 2 px from the right, and any
        // other value centres it; a 240 px screen with itemWidth 100 gives 70.
        if (xOption == 0) {
            centerX = 2;
        } else if (xOption == 1) {
            centerX = GameCanvas.screenWidth - itemWidth - 2;
        } else {
            centerX = (GameCanvas.screenWidth >> 1) - (itemWidth >> 1);
        }
        if (count > 5) {
            contentHeight = GameScreen.menuBarHeight * 5 + 4;
        }
        top = GameCanvas.screenHeight - 27 - contentHeight;
        if (GameCanvas.screenHeight < 200) {
            top += 10;
        }
        // The list starts at the bottom bar, and animate raises baseY to top, which gives the
        // slide-in.
        baseY = GameCanvas.screenHeight - GameScreen.menuBarHeight;

        active = true;
        horizontal = false;
        selectedIndex = 0;
        // Rows beyond the first five can be scrolled: 8 rows allow 3 bar heights of scroll.
        maxDragScroll = count * GameScreen.menuBarHeight - GameScreen.menuBarHeight * 5;
        if (maxDragScroll < 0) {
            maxDragScroll = 0;
        }
        dragTarget = 0;
        dragScroll = 0;
        backItem = null;
    }

    public final void handleInput() {
        if (horizontal) {
            ScrollMenu menu = this;
            boolean scroll = false;
            if (GameCanvas.keys[4]) {
                GameCanvas.keys[4] = false;
                // Key steps wrap around both ends of the strip.
                --menu.selectedIndex;
                if (menu.selectedIndex < 0) {
                    menu.selectedIndex = menu.count - 1;
                }

                scroll = true;
            } else if (GameCanvas.keys[6]) {
                GameCanvas.keys[6] = false;
                ++menu.selectedIndex;
                if (menu.selectedIndex >= menu.count) {
                    menu.selectedIndex = 0;
                }

                scroll = true;
            }

            // While pressed inside the strip, dragDelta is the press x minus the current x, so
            // dragging left scrolls right.
            if (GameCanvas.pointerDown && GameCanvas.isPointerInside(menu.centerX - menu.itemWidth * menu.count / 2, menu.top, menu.itemWidth * menu.count, menu.itemWidth + 9)) {
                menu.dragDelta = GameCanvas.pressX - GameCanvas.pointerX;
                // The shift applies after the division: 20 cells of 24 px on a 240 px screen give
                // (480 / 240) << 1 = 4, so a 10 px drag scrolls 40 px; a strip narrower than the
                // screen gives 0, and the drag is used unscaled.
                int ratio = menu.items.size() * menu.itemWidth / GameCanvas.screenWidth << 1;
                if (ratio != 0) {
                    menu.dragDelta *= ratio;
                }
            }

            if (GameCanvas.pointerReleased && GameCanvas.isPointerInside(menu.centerX - menu.itemWidth * menu.count / 2, menu.top, menu.itemWidth * menu.count, menu.itemWidth + 9)) {
                // Release commits the drag and allows 30 px of overshoot, which animate springs
                // back from.
                menu.targetScroll = menu.scrollPos + menu.dragDelta;
                if (menu.targetScroll < -30) {
                    menu.targetScroll = -30;
                }
                if (menu.targetScroll > menu.maxScroll + 30) {
                    menu.targetScroll = menu.maxScroll + 30;
                }

                // This is the index under the pointer, from the strip's left edge as paint places
                // it. Tapping the item that is already selected runs it; tapping another item
                // selects it.
                int left = menu.centerX - menu.itemWidth * menu.count / 2;
                if (menu.count * menu.itemWidth > GameCanvas.screenWidth) {
                    left += menu.itemWidth * menu.count / 2 - GameCanvas.centerX + 8;
                }
                // Integer division truncates: targetScroll 48 with the pointer 30 px right of left
                // gives (48 + 30) / 24 = 3; out-of-range results are clamped below.
                int selected = (menu.targetScroll + GameCanvas.pointerX - left) / menu.itemWidth;
                if (menu.selectedIndex == selected) {
                    menu.active = false;
                    menu.horizontal = false;
                    MenuItem item = (MenuItem) menu.items.elementAt(menu.selectedIndex);
                    item.action.run();
                }

                menu.selectedIndex = selected;
                if (menu.selectedIndex < 0) {
                    menu.selectedIndex = 0;
                }

                if (menu.selectedIndex >= menu.items.size()) {
                    menu.selectedIndex = menu.items.size() - 1;
                }
            }
            
            // Key moves keep the selection in view when the strip is wider than the screen: index
            // 10 with 24 px cells and centre 120 gives 240 - 120 + 24 = 144, then clamped to 0 to
            // maxScroll.
            if (scroll && menu.count * menu.itemWidth > GameCanvas.screenWidth) {
                menu.targetScroll = menu.selectedIndex * menu.itemWidth - GameCanvas.centerX + menu.itemWidth;
                if (menu.targetScroll > menu.maxScroll) {
                    menu.targetScroll = menu.maxScroll;
                }

                if (menu.targetScroll < 0) {
                    menu.targetScroll = 0;
                }
            }

        } else if (mode == 0) {
            ScrollMenu menu =  this;
            boolean scroll = false;
            // Keys
            if (GameCanvas.keys[2] || GameCanvas.keys[4]) {
                scroll = true;
                GameCanvas.keys[2] = false;
                GameCanvas.keys[4] = false;

                // Up keys and down keys wrap around the ends of the list.
                --menu.selectedIndex;
                if (menu.selectedIndex < 0) {
                    menu.selectedIndex = menu.count - 1;
                }
            } else if (GameCanvas.keys[8] || GameCanvas.keys[6]) {
                scroll = true;
                GameCanvas.keys[8] = false;
                GameCanvas.keys[6] = false;

                ++menu.selectedIndex;
                if (menu.selectedIndex > menu.count - 1) {
                    menu.selectedIndex = 0;
                }
            }
            // Drag
            if (GameCanvas.isPointerInside(menu.centerX - 2,
                    menu.baseY - 7,
                    menu.itemWidth + 4,
                    menu.contentHeight + 15)) {

                if (GameCanvas.pointerDown) {
                    // Vertical drag distance, press y minus current y, so dragging up scrolls down
                    // the list.
                    menu.dragDelta = GameCanvas.pressY - GameCanvas.pointerY;
                    // The shift applies after the addition, so the divisor is twice the frame
                    // height; a short list gives 0 and the drag is used unscaled.
                    int ratio = menu.items.size() * GameScreen.menuBarHeight / (menu.contentHeight + 15 << 1);
                    if (ratio != 0) {
                        menu.dragDelta *= ratio;
                    }
                }
                // Release
                if (GameCanvas.pointerReleased) {
                    // The release commits the drag within 0 to maxDragScroll.
                    menu.dragTarget = menu.dragScroll + menu.dragDelta;

                    if (menu.dragTarget < 0) {
                        menu.dragTarget = 0;
                    }
                    if (menu.dragTarget > menu.maxDragScroll) {
                        menu.dragTarget = menu.maxDragScroll;
                    }
                    // Row under the pointer in content coordinates, counting the current list
                    // scroll.
                    int pos = (menu.dragTarget + GameCanvas.pointerY - menu.baseY) / GameScreen.menuBarHeight;
                    // A release with no drag is a tap: it selects the row and recentres it, and if
                    // the row was already selected it also runs it.
                    if (menu.dragDelta == 0) {
                        scroll = true;
                    }
                    // Tap
                    if (menu.selectedIndex == pos && menu.dragDelta == 0) {
                        menu.active = false;
                        MenuItem item = (MenuItem) menu.items.elementAt(menu.selectedIndex);
                        item.action.run();
                    }

                    menu.selectedIndex = pos;
                    if (menu.selectedIndex < 0) {
                        menu.selectedIndex = 0;
                    }
                    if (menu.selectedIndex >= menu.items.size()) {
                        menu.selectedIndex = menu.items.size() - 1;
                    }
                }
            }

            // Automatic scroll
            if (scroll) {
                // Keeps the selected row two rows below the top of the view, clamped to the scroll
                // range.
                menu.dragTarget = menu.selectedIndex * GameScreen.menuBarHeight - 2 * GameScreen.menuBarHeight;
                if (menu.dragTarget > menu.maxDragScroll) {
                    menu.dragTarget = menu.maxDragScroll;
                }
                if (menu.dragTarget < 0) {
                    menu.dragTarget = 0;
                }
                // At either end the scroll jumps instead of easing, so wrapping from last to first
                // does not sweep the whole list.
                if (menu.selectedIndex == menu.count - 1 || menu.selectedIndex == 0) {
                    menu.dragScroll = menu.dragTarget;
                }
            }

        } else if (count != 0) {
            // Keys
            if ((GameCanvas.heldKeys[2] || GameCanvas.heldKeys[4]) && spinDirection == 0) {
                // A spin starts only when none is running: held keys 2 and 4 spin with direction
                // 1, keys 8 and 6 with -1, and animate finishes the spin.
                spinDirection = 1;
            }
            if ((GameCanvas.heldKeys[8] || GameCanvas.heldKeys[6]) && spinDirection == 0) {
                spinDirection = -1;
            }
            // Release
            if (GameCanvas.pointerReleased) {
                // Wraps rotation into the angles table; animate already keeps it in 0 to segments
                // - 1.
                int pos = rotation;
                if (pos < 0) {
                    pos = angles.length + pos;
                }
                if (pos > angles.length - 1) {
                    pos -= angles.length;
                }
                
                // Offset of the focused slot from the wheel centre, radius times the MathUtil
                // value shifted right by 10, with y negated so that it grows upward on screen.
                int p2X = radius * MathUtil.cos(MathUtil.normalizeAngle(angles[pos])) >> 10;
                int p2Y = -(radius * MathUtil.sin(MathUtil.normalizeAngle(angles[pos]))) >> 10;

                // Hit icon
                if (GameCanvas.isPointerInside(centerX + p2X - 15, top + p2Y - 15, 30, 30)) {
                    // A tap on the focused icon closes the menu.
                    active = false;
                    // As on the keys, the back action runs before the item's own.
                    if (backItem != null) {
                        backItem.action.run();
                    }
                    MenuItem item = (MenuItem)items.elementAt(selectedIndex);
                    item.action.run();
                } else {
                    // A tap more than 15 px left of the focused icon spins with direction 1; any
                    // other miss spins with -1.
                    int dragX = GameCanvas.pointerX - (centerX + p2X);
                    if (dragX < -15) {
                        if (spinDirection == 0) { spinDirection = 1; }
                    } else {
                        if (spinDirection == 0) { spinDirection = -1; }
                    }
                }
            }
        }
        // Confirm or close
        if (GameCanvas.keys[5] || GameCanvas.keys[12]) {
            // Confirm keys close the menu and run the back action, then the selected item.
            active = false;
            GameCanvas.keys[5] = false;
            GameCanvas.keys[12] = false;
            if (backItem != null) {
                backItem.action.run();
            }
            ((MenuItem) items.elementAt(selectedIndex)).action.run();
        } else if (GameCanvas.keys[13]) {
            // keys[13] closes the menu without running anything.
            active = false;
            horizontal = false;
            GameCanvas.keys[13] = false;
        }
        // Pointers
        if (GameCanvas.pointerReleased) {
            // Each of the three soft-key boxes, 40 by 22 px at its position, closes the menu on a
            // tap after running the back action; the first two also run the selected item, and the
            // third only closes.
            for (int i = 0; i < 3; i++) {
                if (GameCanvas.isPointerInside(GameScreen.softKeys[i].x, GameScreen.softKeys[i].y, 40, 22)) {
                    if (backItem != null) {
                        backItem.action.run();
                    }
                    active = false;
                    if (i < 2) {
                        ((MenuItem) items.elementAt(selectedIndex)).action.run();
                    }
                }
            }
        }
    }

    public final void paint(Graphics g) {
        g.translate(0, slideOffset);
        if (horizontal) {
            // Places the strip's left edge; when the strip is wider than the screen the edge moves
            // to centerX - GameCanvas.centerX + 8, which is 8 when both centres match, so the
            // frame's -8 margin meets the screen edge. handleInput computes the same left for its
            // hit tests.
            g.translate(centerX - itemWidth * count / 2, 0);
            if (count * itemWidth > GameCanvas.screenWidth) {
                g.translate(itemWidth * count / 2 - GameCanvas.centerX + 8, 0);
            }

            g.translate(-scrollPos, 0);

            // The frame reaches 8 px beyond each end cell.
            TabbedFramePanel.drawFrame(g, -8, top, itemWidth * count + 16, itemWidth + 9);

            // Selection box
            TabbedFramePanel.drawSwatch(g, selectedIndex * itemWidth, top + 4, itemWidth);
            MenuItem item = (MenuItem) items.elementAt(selectedIndex);
            Fonts.mediumFont.drawText(g, item.label, selectedIndex * itemWidth + 11, top - 15, 2);

            // Only the index range that computeScrollRange gives for the view, from scrollPos - 10
            // across screenWidth + 20 px, is drawn.
            Point range = GameCanvas.computeScrollRange(scrollPos - 10, itemWidth, count, 1, GameCanvas.screenWidth + 20);
            for (int i = range.x; i < range.y; i++) {
                item = (MenuItem) items.elementAt(i);
                item.draw(
                        g,
                        i * itemWidth + itemWidth / 2,
                        top + 4 + itemWidth / 2);
            }

            // Back to screen coordinates for the soft-key labels.
            g.translate(-g.getTranslateX(), -g.getTranslateY());

            Fonts.mediumFont.drawText(g, "Không", GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 18, 1);

            Fonts.mediumFont.drawText(g, "Chọn", GameCanvas.centerX, GameCanvas.screenHeight - 17, 2);

        } else if (count != 0) {

            // This also drops the slideOffset shift, so the list and wheel are placed in screen
            // coordinates; the list slides in through baseY instead.
            g.translate(-g.getTranslateX(), -g.getTranslateY());

            if (mode == 0) {
                Graphics g2 = g;
                ScrollMenu menu =  this;
                TabbedFramePanel.drawFrame(g2,
                        menu.centerX - 2,
                        menu.baseY - 7,
                        menu.itemWidth + 4,
                        menu.contentHeight + 15);

                g2.translate(menu.centerX + 3, menu.baseY + 1);
                // Clips to the frame's inside, so rows scrolled out of view are hidden; every row
                // is drawn and the clip does the culling.
                g2.setClip(0, 0, menu.itemWidth - 4, menu.contentHeight - 2);

                g2.translate(0, -menu.dragScroll);

                // Selection box
                for (int i = 0; i < menu.count; i++) {
                    // Draw text
                    g2.setColor(0);
                    // Select box
                    if (i == menu.selectedIndex) {
                        g2.setColor(0xecfbe9);
                        // Highlight behind the selected row.
                        g2.fillRect(-1, i * GameScreen.menuBarHeight + 1, menu.itemWidth - 5, GameScreen.menuBarHeight);
                    }
                    // Draw text
                    Fonts.smallFont.drawText(g2, ((MenuItem) menu.items.elementAt(i)).label, 3, 4 + i * GameScreen.menuBarHeight, 0);
                }

            } else {
                Graphics g2 = g;
                ScrollMenu menu = this;
                // Six slots, from two before the focused slot to three after; i runs alongside, so
                // the focused slot shows selectedIndex and the other slots show the items beside
                // it, both wrapped.
                for (int rot = menu.rotation - 2, max = menu.rotation + 3, i = menu.selectedIndex - 2;
                        rot <= max;
                        ++i,
                        ++rot) {
                    int normalizedRotation = rot;
                    if (rot < 0) {
                        normalizedRotation = menu.angles.length + normalizedRotation;
                    }
                    if (normalizedRotation > menu.angles.length - 1) {
                        normalizedRotation -= menu.angles.length;
                    }

                    int p2X = menu.radius * MathUtil.cos(MathUtil.normalizeAngle(menu.angles[normalizedRotation])) >> 10;
                    int p2Y = -(menu.radius * MathUtil.sin(MathUtil.normalizeAngle(menu.angles[normalizedRotation]))) >> 10;

                    // i is wrapped in place and the loop's ++i continues from there: 3 items with
                    // selectedIndex 0 show items 1, 2, 0, 1, 2, 0, and with one item every slot
                    // shows item 0.
                    if (i < 0) {
                        i += menu.count;
                    }
                    if (i > menu.count - 1) {
                        i -= menu.count;
                    }
                    if (menu.count == 1 || i >= menu.count) {
                        i = 0;
                    }

                    MenuItem item = (MenuItem) menu.items.elementAt(i);
                    g2.drawImage(subIcon, menu.centerX + p2X, menu.top + p2Y, 3);
                    // Jitter the focused item
                    if (rot == menu.rotation) {
                        // The focused icon is drawn with a small random offset each frame, so it
                        // shakes.
                        p2X += MathUtil.randomBelow(3);
                        p2Y += MathUtil.randomBelow(3);
                    }
                    if (rot == menu.rotation) {
                        g2.drawImage(focusIcon, menu.centerX + p2X, menu.top + p2Y, 3);
                    }
                    // Draw the item
                    item.draw(g2, menu.centerX + p2X, menu.top + p2Y);
                }

                // The label appears only while the wheel is still, 22 px right of and 10 px above
                // the focused icon.
                if (menu.spinDirection == 0) {
                    int p2X = menu.radius * MathUtil.cos(MathUtil.normalizeAngle(menu.angles[menu.rotation])) >> 10;
                    int p2Y = -(menu.radius * MathUtil.sin(MathUtil.normalizeAngle(menu.angles[menu.rotation]))) >> 10;
                    MenuItem item = (MenuItem) menu.items.elementAt(menu.selectedIndex);
                    Fonts.mediumFont.drawText(g2, item.label, menu.centerX + p2X + 22, menu.top + p2Y - 10, 0);
                }
            }

            // Resets the translation and the list's clip before the labels drawn for every
            // non-strip layout.
            g.translate(-g.getTranslateX(), -g.getTranslateY());
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            Fonts.mediumFont.drawText(g, "Không", GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 18, 1);
            Fonts.mediumFont.drawText(g, "Chọn", 5, GameCanvas.screenHeight - 17, 0);
        }
    }

    public final void animate() {
        // Halves the slide each frame: 320 gives 160, 80, 40, 20, 10, 5, 2, 1, then 0.
        if (slideOffset != 0) {
            slideOffset += (-slideOffset) >> 1;
        }
        // At -1 the offset would stay stuck, since 1 >> 1 is 0, so it is snapped to 0.
        if (slideOffset == -1) {
            slideOffset = 0;
        }

        ScrollMenu menu = this;
        if (menu.scrollPos != menu.targetScroll) {
            // Spring step: the pull is four times the gap, velocity >> 4 is added to the position,
            // and & 15 keeps the sub-pixel remainder; going from 0 toward 100, the position
            // reaches 25, then 43 with 12 carried.
            menu.scrollForce = menu.targetScroll - menu.scrollPos << 2;
            menu.scrollVelocity += menu.scrollForce;
            menu.scrollPos += menu.scrollVelocity >> 4;
            menu.scrollVelocity &= 15;
        }
        if (menu.dragScroll != menu.dragTarget) {
            // The same spring for the list's vertical scroll.
            menu.dragForce = menu.dragTarget - menu.dragScroll << 2;
            menu.dragVelocity += menu.dragForce;
            menu.dragScroll += menu.dragVelocity >> 4;
            menu.dragVelocity &= 15;
        }

        if (horizontal) {
            // Once a drag's overshoot has mostly settled, the target is pulled back to 0 or
            // maxScroll, so the strip springs back.
            if (Math.abs(menu.targetScroll - menu.scrollPos) < 15
                    && menu.scrollPos < 0) {
                menu.targetScroll = 0;
            }
            if (Math.abs(menu.targetScroll - menu.scrollPos) < 10
                    && menu.scrollPos > menu.maxScroll) {
                menu.targetScroll = menu.maxScroll;
            }
        }

        // The list rises toward top by a quarter of the gap, at least 1 px: baseY 300 with top 200
        // gives 275, then 257.
        if (menu.baseY > menu.top) {
            int delta;
            if ((delta = menu.baseY - menu.top >> 2) < 1) {
                delta = 1;
            }

            menu.baseY -= delta;
        } else {
            menu.baseY = menu.top;
        }

        // While the wheel grows (15, 20 and so on to 35, then 40) it keeps spinning with direction
        // 1; after that, spin steps slow to speed 1.
        if (menu.radius < menu.maxRadius) {
            menu.radius += 5;
            menu.spinDirection = 1;
        } else {
            menu.spinSpeed = 1;
        }

        if (menu.mode == 1 && menu.spinDirection != 0) {
            for(int i = 0; i < menu.segments; ++i) {
                // Each frame turns every slot by spinSpeed * 10 degrees and wraps it back into 0
                // to 359.
                menu.angles[i] = (short)(menu.angles[i] + menu.spinSpeed * (360 / menu.segments / 6) * menu.spinDirection);
                if (menu.angles[i] >= 360) {
                    menu.angles[i] = 0;
                }

                if (menu.angles[i] < 0) {
                    menu.angles[i] += 360;
                }
            }

            ++menu.spinTicks;
            // A spin ends after 6 / spinSpeed frames, 6 at speed 1 or 3 at speed 2, which is 60
            // degrees or one slot either way; direction 1 then steps selectedIndex and rotation
            // back by one and -1 steps them forward, both wrapping.
            if (menu.spinTicks >= 6 / menu.spinSpeed) {
                if (menu.spinDirection == 1) {
                    --menu.selectedIndex;
                    if (menu.selectedIndex < 0) {
                        menu.selectedIndex = menu.count - 1;
                    }

                    --menu.rotation;
                    if (menu.rotation < 0) {
                        menu.rotation = menu.segments - 1;
                    }
                }

                if (menu.spinDirection == -1) {
                    ++menu.selectedIndex;
                    if (menu.selectedIndex > menu.count - 1) {
                        menu.selectedIndex = 0;
                    }

                    ++menu.rotation;
                    if (menu.rotation > menu.segments - 1) {
                        menu.rotation = 0;
                    }
                }

                // Clearing the direction lets the next key or tap start a new spin.
                menu.spinDirection = 0;
                menu.spinTicks = 0;
            }
        }
    }
}
