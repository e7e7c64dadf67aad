package com;

final class SellAllAction
  implements Action
{
  SellAllAction(FarmScreen screen, AnimalInfo visitor)
  {
    this.visitor = visitor;
  }
  
  public final void run() {
    // Sends buyAnimal for this visitor with mode 1. SellAction uses mode 2.
    FarmNetwork.getInstance().buyAnimal(visitor, 1);
  }
  
  private final AnimalInfo visitor;
}
