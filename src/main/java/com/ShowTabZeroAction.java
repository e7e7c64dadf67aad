package com;

/**
 * Always calls feedAnimal(0) on the owner screen.
 */
final class ShowTabZeroAction implements Action {
  ShowTabZeroAction(FarmScreen owner) {
    this.owner = owner;
  }

  public final void run() {
    this.owner.feedAnimal(0);
  }

  private FarmScreen owner;
}
