package com;

/**
 * Calls Layout.cycleTarget. The layout argument is not kept.
 */
final class ResumeGameAction3 implements Action {
  ResumeGameAction3(Layout layout) {}

  public final void run() {
    Layout.cycleTarget();
  }
}
