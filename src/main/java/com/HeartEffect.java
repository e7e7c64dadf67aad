/*
 * Floating heart shown over two avatars: the constructor loads the shared sprite on first use,
 * switches both avatars to animation 107 and shifts 5 pixels in the first avatar's facing
 * direction. Each update lifts it one pixel and sways it sideways with a shrinking amplitude;
 * after 51 updates it restores both avatars and removes itself from GameMap.sprites.
 */
package com;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public final class HeartEffect extends MapObject {
   private PlayerAvatar firstPlayer;
   private PlayerAvatar secondPlayer;
   private int frame = 0;
   private int timer = 0;
   private static TileImage heartSprite;
   private int offset = 0;
   private int direction = 1;
   private int amplitude = 6;

   public HeartEffect(PlayerAvatar first, PlayerAvatar second, int kind, int posX, int posY) {
      super(0, posX - 20, posY - 20, 10);
      this.firstPlayer = first;
      this.secondPlayer = second;
      if(heartSprite == null) {
         ResourceArchive.load("/effect.av");
         heartSprite = new TileImage(ResourceArchive.getImage("heart"), 11, 10);
         ResourceArchive.dispose();
      }

      first.setAnimation(107);
      second.setAnimation(107);
      if(first.direction == 0) {
         this.posX += 5;
      } else {
         this.posX -= 5;
      }

   }

   public final void update() {
      --this.timer;
      this.offset += this.direction;
      if(this.offset > this.amplitude && this.direction == 1) {
         this.direction = -1;
      }

      // Amplitude drops by one per full swing, so from 6 the sway reaches 7, -7, then 6 and -6.
      if(this.offset < -this.amplitude && this.direction == -1) {
         this.direction = 1;
         --this.amplitude;
      }

      if(this.timer < -50) {
         this.firstPlayer.setState(PlayerAvatar.STATE_NORMAL);
         this.secondPlayer.setState(PlayerAvatar.STATE_NORMAL);
         this.firstPlayer.setAnimation(12);
         this.secondPlayer.setAnimation(12);
         GameMap.sprites.removeElement(this);
      }

   }

   public final void paint(Graphics g) {
      if(this.posX + 20 >= Camera.viewX && this.posX <= Camera.viewX + GameCanvas.screenWidth) {
         // frame cycles 0..5, and frame/3 shows tile 0 for three paints, then tile 1 for three.
         if(this.frame >= 6) {
            this.frame = 0;
         }

         heartSprite.drawFrame(this.frame / 3, this.posX + this.offset, this.posY + this.timer, 0, g);
         ++this.frame;
      }
   }
}
