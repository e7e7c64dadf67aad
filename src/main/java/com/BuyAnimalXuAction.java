package com;

final class BuyAnimalXuAction
  implements Action
{
  BuyAnimalXuAction(FarmScreen screen, AnimalInfo animal)
  {
    this.animal = animal;
  }
  
  public final void run() {
    // Sends buyAnimal for this animal in currency 1. BuyAnimalLuongAction uses currency 2.
    FarmNetwork.getInstance().buyAnimal(animal, 1);
  }
  
  private final AnimalInfo animal;
}
