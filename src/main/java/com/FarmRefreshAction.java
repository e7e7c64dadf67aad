package com;

final class FarmRefreshAction implements Action {
   private FarmScreen farm;

   FarmRefreshAction(FarmScreen farm1) {
      this.farm = farm1;
   }

   public final void run() {
      FarmScreen.sellAllProducts(this.farm);
   }
}
