package com;

import main.GameCanvas;
import main.GameMidlet;

final class ConfirmSellYesAction implements Action {
   private ConfirmSellAction parent;
   private final ItemSprite item;
   private final ItemRecord entry;

   ConfirmSellYesAction(ConfirmSellAction parent, ItemSprite item, ItemRecord entry) {
      this.parent = parent;
      this.item = item;
      this.entry = entry;
   }

   /**
    * Sells one unit, then drops the entry from the chest list and the selection before
    * refreshing the owner screen, so the redrawn list no longer shows it.
    */
   public final void run() {
      MessageSender.getInstance().sendSellItem(this.item.id, 1);
      GameMidlet.chestItems.removeElement(this.entry);
      ItemSelectScreen.getInstance().removeSelected();
      this.parent.owner.showDetails(GameMidlet.localPlayer, GameMidlet.localStats);
      GameCanvas.closeDialog();
   }
}
