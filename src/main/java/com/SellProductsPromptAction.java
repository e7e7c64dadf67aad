/*
 * Menu callback that hands its stored farm screen to FarmScreen.sellAllProducts when run.
 */
package com;

final class SellProductsPromptAction implements Action {
   private FarmScreen farm;

   SellProductsPromptAction(FarmScreen farm) {
      this.farm = farm;
   }

   public final void run() {
      FarmScreen.sellAllProducts(this.farm);
   }
}
