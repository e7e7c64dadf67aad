package com;

import main.GameCanvas;

final class ScreenCloseAction implements Action {
   private AreaSelector screen;

   ScreenCloseAction(AreaSelector screen1) {
      this.screen = screen1;
   }

   public final void run() {
      GameCanvas.camera.enabled = false;
      this.screen.parentScreen.onShow();
   }
}
