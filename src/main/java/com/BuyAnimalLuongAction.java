package com;

final class BuyAnimalLuongAction
  implements Action
{
  BuyAnimalLuongAction(FarmScreen screen, AnimalInfo animal)
  {
    this.animal = animal;
  }
  
  public final void run() {
    // Sends buyAnimal for this animal in currency 2. BuyAnimalXuAction uses currency 1.
    FarmNetwork.getInstance().buyAnimal(animal, 2);
  }
  
  private final AnimalInfo animal;
}
