package com;

/**
 * Calls GameMap.cycleTarget. The layout argument is not kept.
 */
final class ResumeGameAction3 implements Action {
  ResumeGameAction3(GameMap layout) {}

  public final void run() {
    GameMap.cycleTarget();
  }
}
