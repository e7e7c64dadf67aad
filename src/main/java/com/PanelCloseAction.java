package com;

final class PanelCloseAction implements Action {
   private Panel panel;

   PanelCloseAction(Panel panel1) {
      this.panel = panel1;
   }

   public final void run() {
      ScreenManager.getInstance().showFriendsTab();
      this.panel.overlay = null;
   }
}
