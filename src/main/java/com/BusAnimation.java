/*
 * Plays a bus that enters from 300 pixels right of target, slows to a stop, then speeds up and
 * drives off to the left. start sets it up and freezes the player in state -1 with the camera
 * snapping. update must then be called each tick until active turns false, and draw paints the
 * bus. With mode 1 the player rides in before the stop; with mode -1 they are carried off after
 * the stop, and event 8 is sent once. The stop drops the player beside the bus and frees them.
 */
package com;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public final class BusAnimation {

    public final void start(byte direction) {
        // Ignored while a ride is running or the player is frozen.
        if (active || GameMidlet.localPlayer.state == PlayerAvatar.STATE_FROZEN) {
            return;
        }
        mode = direction;
        if (direction == 1) {
            Camera.viewX = target.x - GameCanvas.centerX;
        }
        busY = target.y - 58;
        busX = target.x + 300;
        bounceBase = 15;
        speed = 15;
        bounceCounter = 0;
        phase = 1;
        active = true;
        GameMidlet.localPlayer.setState((byte) -1);
        Camera.snapping = true;
        leaveSent = false;
    }

    public final void update() {
        if (phase == 1 && mode == 1 || phase == -1 && mode == -1) {
            GameMidlet.localPlayer.moveTo(busX, busY + 50);
            if (mode == -1 && !leaveSent) {
                MessageSender.getInstance().sendEvent(8);
                leaveSent = true;
            }
        }
        busX -= speed;
        // Each tick adds |bounceBase - speed/2| to a counter. At speed 15 that is 8, so speed
        // changes by one every third tick; phase -1 turns the decrease into an increase.
        bounceCounter += MathUtil.abs(bounceBase - speed / 2);
        if (bounceCounter >= 20) {
            bounceCounter = 0;
            // the bus slows down to a stop, then speeds up again to drive away
            speed -= phase;
            if (speed == 0) {
                phase = -1;
                bounceBase = 8;
                GameMidlet.localPlayer.moveTo(GameMidlet.localPlayer.posX, busY + 30);
                GameMidlet.localPlayer.setState((byte) 0);
                Camera.snapping = false;
            }
        }
        // The ride ends once busX + 58 is left of the view, and a leaving ride also closes the
        // dialog.
        if (busX + 58 < Camera.viewX) {
            active = false;
            if (mode == -1) {
                GameCanvas.closeDialog();
            }
        }
    }

    public final void draw(Graphics g) {
        int shake = 0;
        // Anchor 17 is HCENTER|TOP. While speed is above 1, the bus is drawn one pixel lower for
        // three of every six frames.
        if (speed > 1) {
            shake = GameCanvas.frameCounter % 6 >= 3 ? 0 : 1;
        }
        g.drawImage(busImage, busX, busY + shake, 17);
    }

    public static boolean active = false;
    public static Point target;
    private static Image busImage;
    private int busX;
    private int busY;
    private int speed;
    private int bounceBase;
    private int bounceCounter;
    private static byte phase;
    private static byte mode;
    private static boolean leaveSent = false;

    static {
        ResourceArchive.load("/home.av");
        busImage = ResourceArchive.getImage("bus");
        ResourceArchive.dispose();
    }
}
