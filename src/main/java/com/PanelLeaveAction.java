package com;

final class PanelLeaveAction implements Action {
   private Panel panel;

   PanelLeaveAction(Panel panel1) {
      this.panel = panel1;
   }

   public final void run() {
      ScreenManager.getInstance().showMessagesTab();
      this.panel.overlay = null;
   }
}
