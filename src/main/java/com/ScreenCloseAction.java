package com;

import main.GameCanvas;

final class ScreenCloseAction implements Action {
   private Screen screen;

   ScreenCloseAction(Screen screen1) {
      this.screen = screen1;
   }

   public final void run() {
      ScrollController scroll = GameCanvas.camera;
      scroll.enabled = false;
      this.screen.content.run();
   }
}
