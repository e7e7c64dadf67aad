/*
 * Ends the MIDlet through notifyDestroyed. The constructor argument is ignored.
 */
package com;

import main.GameMidlet;

final class ExitGameAction implements Action {
  ExitGameAction(ExitAction owner) {}

  public final void run() {
    GameMidlet.midlet.notifyDestroyed();
  }
}
