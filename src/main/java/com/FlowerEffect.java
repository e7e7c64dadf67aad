/*
 * Runs a falling-flower particle effect over the camera view, plus a set of coloured streak
 * points. spawn fills flakes once, update moves every flake down and sideways, and draw paints the
 * flakes in view. All effect state is static, so the singleton instance only serves to call
 * update.
 */
package com;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class FlowerEffect {

    public static FlowerEffect getInstance() {
        if (instance == null) {
            instance = new FlowerEffect();
        }
        return instance;
    }

    // the argument is ignored; always spawns 100 flowers
    public static void spawn(int count) {
        // A new batch starts only after every earlier flake is gone. The image is loaded on first
        // use and then kept.
        if (flakes.size() > 0) {
            return;
        }
        if (flowerImage == null) {
            ResourceArchive.load("/effect.av");
            flowerImage = new TileImage(ResourceArchive.getImage("flowerDown"), 7, 4);
            ResourceArchive.dispose();
        }
        for (int i = 0; i < 100; i++) {
            // Flakes start over two screen widths from viewX - centerX, and anywhere from one
            // screen above the view's bottom edge up to a screen higher still. Each gets a
            // horizontal drift of -1 or 1.
            FilledRect flake = new FilledRect(Camera.viewX - GameCanvas.centerX + MathUtil.randomBelow(GameCanvas.screenWidth << 1), Camera.viewY + GameCanvas.screenHeight - MathUtil.randomBelow(GameCanvas.screenHeight << 1), 1, 1 + MathUtil.randomBelowAlt(3));
            flake.driftX = MathUtil.randomBelowAlt(2);
            if (flake.driftX == 0) {
                flake.driftX = (-1);
            }
            flakes.addElement(flake);
        }
    }

    public final void update() {
        if (streaks.size() > 0) {
            for (int i = 0; i < streaks.size(); i++) {
                Point p = (Point) streaks.elementAt(i);
                p.x += colors[i] * (MathUtil.cos(MathUtil.normalizeAngle(colors[MathUtil.randomBelowAlt(20)])) >> 10);
                p.y += ((-MathUtil.sin(MathUtil.normalizeAngle(colors[MathUtil.randomBelowAlt(20)]))) >> 10) * colors[i];
                if (p.x < Camera.viewX - 20 || p.x > Camera.viewX + GameCanvas.screenWidth + 20 || p.y > Camera.viewY + GameCanvas.screenHeight + 10) {
                    p.x = Camera.viewX + MathUtil.randomBelowAlt(GameCanvas.screenWidth);
                    p.y = -MathUtil.randomBelowAlt(50);
                    colors[i] = (byte) MathUtil.randomBelowAlt(2);
                    if (colors[i] == 0) {
                        colors[i] = (byte) -1;
                    }
                    colors[i] = (byte) 1;
                }
                if (p.y < -50 && colors[i] == 1) {
                    colors[i] = (byte) -1;
                }
            }
        }
        if (flakes.size() > 0) {
            for (int i = 0; i < flakes.size(); i++) {
                FilledRect flake = (FilledRect) flakes.elementAt(i);
                // Each flake falls 2 pixels a tick and reverses its drift when randomBelowAlt(5)
                // returns 2.
                flake.posY += 2;
                if (MathUtil.randomBelowAlt(5) == 2) {
                    flake.driftX = -flake.driftX;
                }
                flake.posX += flake.driftX;
                // Passing the bottom sends a flake back to a multiple of 10 pixels above the
                // view's top. On the sixth pass it is removed instead, and i is stepped back so
                // the next flake is not skipped.
                if (flake.posY > Camera.viewY + GameCanvas.screenHeight) {
                    flake.fallCount++;
                    if (flake.fallCount > 5) {
                        flakes.removeElement(flake);
                        i--;
                    } else {
                        flake.posY = Camera.viewY - (MathUtil.randomBelowAlt(20) * 10);
                    }
                }
            }
        }
    }

    public static void draw(Graphics g) {
        if (flakes.size() <= 0) {
            return;
        }
        for (int i = 0; i < flakes.size(); i++) {
            FilledRect p = (FilledRect) flakes.elementAt(i);
            if (p.posX > Camera.viewX && p.posX < Camera.viewX + GameCanvas.screenWidth && p.posY > Camera.viewY) {
                // Only flakes inside the view horizontally and below its top are drawn: frame 0
                // for leftward drift, frame 1 otherwise.
                flowerImage.drawFrame(p.driftX != -1 ? 1 : 0, p.posX, p.posY, 0, g);
            }
        }
    }

    public static void drawStreaks(Graphics g) {
        if (streakCount <= 0) {
            return;
        }
        for (int i = 0; i < streaks.size(); i++) {
            Point p = (Point) streaks.elementAt(i);
            // z counts 0..20 and then resets, so z/7 selects each of the three colours for seven
            // ticks.
            int z = p.z + 1;
            p.z = z;
            if (z > 20) {
                p.z = 0;
            }
            g.setColor(colors[p.z / 7]);
            g.fillRect(p.x, p.y, 2, 1);
        }
    }

    public static FlowerEffect instance;
    public static Vector flakes = new Vector();
    private static Vector streaks = new Vector();
    private static int streakCount = 10;
    private static int[] colors = new int[]{12647938, 10207020, 7636542};
    private static TileImage flowerImage;
}
