/*
 * Asks the player to confirm discarding an item; on yes, a ConfirmSellYesAction built with this
 * action as parent sells it and refreshes the owner screen.
 */
package com;

import main.GameCanvas;

final class ConfirmSellAction implements Action {
   final ParkScreen owner;
   private final ItemSprite item;
   private final ItemRecord entry;

   ConfirmSellAction(ParkScreen owner, ItemSprite item, ItemRecord entry) {
      this.owner = owner;
      this.item = item;
      this.entry = entry;
   }

   public final void run() {
      GameCanvas.showConfirm("B\u1ea1n c\u00f3 mu\u1ed1n b\u1ecf m\u00f3n \u0111\u1ed3 n\u00e0y kh\u00f4ng ?", new ConfirmSellYesAction(this, this.item, this.entry));
   }
}
