/*
 * Map object that opens a tooltip with a fixed message when the local player comes near, and draws
 * itself as a two-frame animation. update opens and closes the tooltip, and paint draws the sprite
 * and any open tooltip.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.GameMidlet;

public final class ShopPrompt extends MapObject {
   private boolean shown = false;
   private Tooltip dialog;

   public ShopPrompt(int type, int width, int height) {
      super(15, width, height, 0);
   }

   public final void update() {
      // Within 30 px on both axes the tooltip opens once per approach; leaving resets shown, so a
      // later approach opens it again once the old tooltip is gone.
      if (Math.abs(GameMidlet.localPlayer.posX - this.posX) < 30 && Math.abs(GameMidlet.localPlayer.posY - this.posY) < 30) {
         if (!this.shown && this.dialog == null) {
            this.shown = true;
            this.dialog = new Tooltip(20, "Bạn muốn mua gì không ?");
            this.dialog.setPosition(this.posX, this.posY - 45);
         }
      } else {
         this.shown = false;
      }

      // The tooltip is dropped when tick returns true.
      if (this.dialog != null && this.dialog.tick()) {
         this.dialog = null;
      }
   }

   public final void paint(Graphics g) {
      // Skipped when more than 20 px outside the horizontal view.
      if (this.posX + 20 >= Camera.viewX && this.posX - 20 <= Camera.viewX + GameCanvas.screenWidth) {
         // frameCounter % 10 / 5 switches between rows 0 and 32 of the tile image every 5 frames;
         // anchor 33 is BOTTOM|HCENTER.
         g.drawRegion(GameMap.tileImages[this.type], 0, (GameCanvas.frameCounter % 10 / 5) * 32, 22, 32, 0, this.posX, this.posY + 2, 33);
         if (this.dialog != null) {
            this.dialog.paint(g);
         }

      }
   }
}
