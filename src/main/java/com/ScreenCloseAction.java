/*
 * Button callback that disables GameCanvas.camera, then shows the AreaSelector's parent screen.
 */
package com;

import main.GameCanvas;

final class ScreenCloseAction implements Action {
   private AreaSelector screen;

   ScreenCloseAction(AreaSelector screen) {
      this.screen = screen;
   }

   public final void run() {
      GameCanvas.camera.enabled = false;
      this.screen.parentScreen.onShow();
   }
}
