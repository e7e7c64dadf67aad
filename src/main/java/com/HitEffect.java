package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * A short hit between two PlayerAvatar objects. After 41 updates it resets both of them and removes
 * itself from the map.
 */
public final class HitEffect extends MapObject {

    /**
     * Nguồn ảnh của hiệu ứng động.
     */
    private static TileImage hitImage;

    /**
     * sideA Trạng thái của vật thể động thứ nhất. sideB Trạng thái của
     * vật thể động thứ hai. timer Biến đếm.
     */
    private PlayerAvatar sideA;
    private PlayerAvatar sideB;
    private int timer;
    /**
     * Biến lặp của ảnh.
     */
    private int frame;

    public HitEffect(PlayerAvatar first, PlayerAvatar second, int x, int y) {
        super(0, x, y, 50);
        sideA = first;
        sideB = second;
        // The sheet is shared by all instances and loaded only once, in 50x48 frames.
        if (hitImage == null) {
            ResourceArchive.load("/effect.av");
            hitImage = new TileImage(ResourceArchive.getImage("hit"), 50, 48);
            ResourceArchive.dispose();
        }
    }

    /**
     * update HitEffect.
     */
    public final void update() {
        // Both sides go back to animation 0, state 4 and timer 20.
        if (timer > 40) {
            sideA.setAnimation(0);
            sideB.setAnimation(0);
            sideA.setState((byte) 4);
            sideB.setState((byte) 4);
            sideA.setTimer(20);
            sideB.setTimer(20);
            GameMap.sprites.removeElement(this);
        }
        timer++;
    }

    /**
     * Vẽ hoạt ảnh của đối tượng HitEffect
     */
    public final void paint(Graphics g) {

        // The effect is drawn only while its horizontal span overlaps the camera.
        if (posX + objectWidth / 2 >= Camera.viewX && posX - objectWidth / 2 <= Camera.viewX + GameCanvas.screenWidth) {

            // frame cycles from 0 to 9 and each image frame lasts 5 paints, so frames 0 and 1
            // alternate.
            if (frame >= 10) {
                frame = 0;
            }
            hitImage.drawFrame(frame / 5, posX - 10, posY, 0, 33, g);
            frame++;
        }
    }
}
