package com;

final class SellProductsPromptAction implements Action {
   private FarmScreen farm;

   SellProductsPromptAction(FarmScreen farm1) {
      this.farm = farm1;
   }

   public final void run() {
      FarmScreen.sellAllProducts(this.farm);
   }
}
