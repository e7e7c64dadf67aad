/*
 * Closes the dialog and sets the captured sound player's mode to 0.
 */
package com;

import main.GameCanvas;

final class SoundOfferRefuseAction implements Action {
  SoundOfferRefuseAction(SoundPlayer player) {
    this.player = player;
  }

  public final void run() {
    GameCanvas.closeDialog();
    this.player.mode = 0;
  }

  private SoundPlayer player;
}
