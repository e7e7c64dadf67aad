/*
 * Keeps a scroll position into the tile map around the local player. updateCamera sets initial
 * targets and the maxX and maxY limits, followPlayer is the per-frame step that eases the view
 * through smoothMove and then retargets from the player's position and facing, and applyTarget
 * jumps straight to the target. All positions are static and read by other classes, such as
 * HeartEffect's culling.
 */
package com;

import main.GameCanvas;
import main.GameMidlet;

public final class Camera {
   private static Camera instance;
   public static int viewX;
   public static int viewY;
   public static int targetX;
   public static int targetY;
   public static int maxX;
   public static int maxY;
   private int deltaX;
   private int velocityX;
   private int deltaY;
   private int velocityY;
   /**
    * Look-ahead distance in the facing direction; updateCamera resets it to a tenth of the screen
    * width, e.g. 24 on a 240-pixel screen.
    */
   private static int offset;
   public static boolean snapping = false;

   public static Camera getInstance() {
      if(instance == null) {
         instance = new Camera();
      }

      return instance;
   }



   public static void setOffset(int off) {
      offset = off;
   }

   public static void updateCamera(int mapId) {
      offset = GameCanvas.screenWidth / 10;
      if (GameMidlet.localPlayer.posX > GameCanvas.centerX) {
            if(GameMidlet.localPlayer.posX < GameMap.mapCols * GameMap.tileSize - GameCanvas.centerX - GameMap.tileSize) {
               targetX = GameMidlet.localPlayer.posX - GameCanvas.centerX;
            } else if((targetX = GameMap.mapCols * GameMap.tileSize - GameCanvas.screenWidth) < 0) {
               targetX = 0;
            }
      } else {
         targetX = 0;
      }

     

       
      // A map narrower than the screen gets a negative target that centres it, e.g. screen 240 and
      // map width 200 give -20.
      if(GameCanvas.screenWidth > GameMap.mapCols * GameMap.tileSize) {
         targetX = -(GameCanvas.screenWidth - GameMap.mapCols * GameMap.tileSize) / 2;
      }
if(GameCanvas.screenHeight>GameMap.mapRows * GameMap.tileSize){
 if (  mapId-1==57||mapId-1 == 58 ||mapId-1 == 59||mapId-1 == 10) {
    targetY = -(GameCanvas.screenHeight - GameMap.mapRows * GameMap.tileSize) / 2;

 }else
    
       targetY = GameMap.mapRows * GameMap.tileSize - GameCanvas.screenHeight;
}else
       targetY = GameMap.mapRows * GameMap.tileSize - GameCanvas.screenHeight;
      maxX = GameMap.mapCols * GameMap.tileSize - GameCanvas.screenWidth;
      maxY = GameMap.mapRows * GameMap.tileSize - GameCanvas.screenHeight;
      // The upper clamp runs last, so a negative maxX overrides the zero clamp.
      viewX = targetX;
      if(viewX < 0) {
         viewX = 0;
      }

      if(viewX > maxX) {
         viewX = maxX;
      }

      if(viewY > maxY) {
         viewY = maxY;
      }

targetY=maxY;
   }

   public static void applyTarget() {
      viewX = targetX;
      viewY = targetY;
   }

   public final void smoothMove() {
      if (!this.snapping) {
         if (viewX != targetX) {
            // The doubled gap accumulates as a 1/16 fixed-point velocity; the shift moves whole
            // pixels and the mask keeps the 0..15 remainder. Example: view 0, target 100 gives
            // velocity 200, a 12-pixel step and remainder 8.
            this.deltaX = targetX - viewX << 1;
            this.velocityX += this.deltaX;
            this.viewX += this.velocityX >> 4;
            this.velocityX &= 15;
            if (this.viewX < 0) {
               this.viewX = 0;
            }

            if (this.viewX > this.maxX) {
               this.viewX = this.maxX;
            }
         }

      }
      // Vertical easing clamps only against maxY, so a negative viewY that centres a short map is
      // kept.
      if(viewY != targetY) {
         this.deltaY = targetY - viewY << 1;
         this.velocityY += this.deltaY;
         this.viewY += this.velocityY >> 4;
         this.velocityY &= 15;
         if(this.viewY > this.maxY) {
            this.viewY = this.maxY;
         }
      }

   }

   public final void followPlayer() {
      this.smoothMove();
      int focusX = 0;
      if (GameMidlet.localPlayer.direction == 0) {
         focusX = GameMidlet.localPlayer.posX + offset;
      } else {
         focusX = GameMidlet.localPlayer.posX - offset;
      }

      // The target follows the focus point only while it stays half a screen from both edges.
      if(focusX > GameCanvas.centerX && focusX < 24 * GameMap.mapCols - GameCanvas.centerX) {
         targetX = focusX - GameCanvas.centerX;
      }
      // Puts the player screenHeight-(centerY-24) pixels from the top, e.g. 184 on a 320-high
      // screen with centerY 160.
      if(GameMidlet.localPlayer.posY <= GameMap.mapRows * GameMap.tileSize - (GameCanvas.centerY - 24)) {
         targetY = GameMidlet.localPlayer.posY - (GameCanvas.screenHeight - (GameCanvas.centerY - 24));
      }

      // Right-edge snapping sits in the else branch, so it applies only while direction differs
      // from idleAction.
      if (GameMidlet.localPlayer.direction == GameObject.idleAction) {
         if(GameMidlet.localPlayer.posX < GameCanvas.centerX) {
            targetX = 0;
         }
      }else if(GameMidlet.localPlayer.posX > GameMap.mapCols * GameMap.tileSize - GameCanvas.centerX) {
         targetX = GameMap.mapCols * GameMap.tileSize - GameCanvas.screenWidth;
      }
      // Maps whose mapTable entry is -1 and smaller than the screen are centred by setting view
      // and target together, skipping easing.
      if (GameMap.currentMap >= 0 && GameMap.currentMap < GameMap.mapTable.length && GameMap.mapTable[GameMap.currentMap] == -1) {
    if ( GameCanvas.screenHeight > GameMap.mapRows * GameMap.tileSize) {
      viewY = -(GameCanvas.screenHeight - GameMap.mapRows * GameMap.tileSize) / 2;
      targetY = viewY;
   }

   if (GameCanvas.screenWidth > GameMap.mapCols * GameMap.tileSize) {
      viewX = -(GameCanvas.screenWidth - GameMap.mapCols * GameMap.tileSize) / 2;
      targetX = viewX;
   }
}
   }
  


   
   
}
