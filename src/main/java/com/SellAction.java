package com;

final class SellAction
  implements Action
{
  SellAction(FarmScreen screen, AnimalInfo visitor)
  {
    this.visitor = visitor;
  }
  
  public final void run() {
    // Sends buyAnimal for this visitor with mode 2. SellAllAction uses mode 1.
    FarmNetwork.getInstance().buyAnimal(visitor, 2);
  }
  
  private final AnimalInfo visitor;
}
