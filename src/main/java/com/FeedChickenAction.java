/*
 * When run, calls feedAnimal(0) on the farm screen given at construction.
 */
package com;

final class FeedChickenAction implements Action {
  FeedChickenAction(FarmScreen owner) {
    this.owner = owner;
  }

  public final void run() {
    this.owner.feedAnimal(0);
  }

  private FarmScreen owner;
}
