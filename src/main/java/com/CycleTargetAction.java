package com;

/**
 * Calls GameMap.cycleTarget. The layout argument is not kept.
 */
final class CycleTargetAction implements Action {
  CycleTargetAction(GameMap layout) {}

  public final void run() {
    GameMap.cycleTarget();
  }
}
